/*
 * Adds a string property only when the value is not null.
 */
@file:JvmName("JsonObjectKt")

package pellevan.saykit.util

import com.google.gson.JsonObject

fun JsonObject.putProperty(property: String, value: String?) {
    if (value != null) {
        addProperty(property, value)
    }
}
