/*
 * Gson adapter that reads and writes SecondsDuration as a plain count of seconds.
 */
package pellevan.saykit.util.gson.type_adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pellevan.saykit.util.gson.type.SecondsDuration

internal class SecondsDurationTypeAdapter : JsonDeserializer<SecondsDuration>, JsonSerializer<SecondsDuration> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SecondsDuration {
        // The number is read as a Long, so a fractional value such as 2.9 is cut to 2 before
        // becoming a Duration of 2 seconds.
        val duration = json.asJsonPrimitive.asLong.toDuration(DurationUnit.SECONDS)
        return SecondsDuration(duration)
    }

    override fun serialize(src: SecondsDuration, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // inWholeSeconds drops the sub-second part, so 1.5 s is written as 1; an infinite duration
        // is written as Long.MAX_VALUE or Long.MIN_VALUE.
        return JsonPrimitive(src.value.inWholeSeconds)
    }
}
