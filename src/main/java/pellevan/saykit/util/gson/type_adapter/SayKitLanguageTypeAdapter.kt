/*
 * Gson adapter storing a SayKitLanguage as its integer unityCode and resolving it back through
 * SayKitLanguage.create.
 */
package pellevan.saykit.util.gson.type_adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import pellevan.saykit.SayKitLanguage

internal class SayKitLanguageTypeAdapter : JsonDeserializer<SayKitLanguage>, JsonSerializer<SayKitLanguage> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SayKitLanguage {
        // An integer that create cannot map yields null, which is turned into a JsonParseException
        // naming the raw element, so an unknown code fails the whole parse instead of leaving the
        // field null.
        return SayKitLanguage.create(json.asJsonPrimitive.asInt)
            ?: throw JsonParseException("Unknown language code $json")
    }

    override fun serialize(
        src: SayKitLanguage,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(src.unityCode)
    }
}
