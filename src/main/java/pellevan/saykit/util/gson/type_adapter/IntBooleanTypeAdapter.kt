/*
 * Gson adapter that maps IntBoolean to JSON integers, true to 1 and false to 0.
 */
package pellevan.saykit.util.gson.type_adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import pellevan.saykit.util.gson.type.IntBoolean

internal class IntBooleanTypeAdapter : JsonDeserializer<IntBoolean>, JsonSerializer<IntBoolean> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IntBoolean {
        // Only a value equal to 1 reads as True; 0, 2 or -1 all give False, and a non-numeric
        // string or non-primitive element throws from Gson's accessors.
        return if (json.asJsonPrimitive.asInt == 1) IntBoolean.True else IntBoolean.False
    }

    override fun serialize(src: IntBoolean, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return if (src.value) JsonPrimitive(1) else JsonPrimitive(0)
    }
}
