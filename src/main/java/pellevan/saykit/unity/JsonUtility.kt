/*
 * Converts values to and from Gson JSON trees and strings, using the Gson instance supplied by
 * ServiceLocator. The reified inline helpers build a TypeToken for T so that the full generic
 * type, such as List<String>, reaches Gson. They then pass it to the Type-based functions. Those
 * functions throw IllegalArgumentException when trimOrNullIfBlank yields null for the serialized
 * text, or when deserialization yields null.
 */
package pellevan.saykit.unity

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import pellevan.saykit.ServiceLocator
import pellevan.shared.util.trimOrNullIfBlank

object JsonUtility {
    private val gson: Gson by ServiceLocator.gson

    fun <T> serializeJsonElement(any: T, type: Type): JsonElement = gson.toJsonTree(any, type)

    fun <T> serializeString(any: T, type: Type): String {
        val json = gson.toJson(any, type).trimOrNullIfBlank

        return if (json != null)
            json
        else
            throw IllegalArgumentException("Failed to serialize object")
    }

    /**
     * Marked PublishedApi because the public inline functions below are inlined into callers, and
     * they may call internal members only when those members are exposed this way.
     */
    @PublishedApi
    internal fun <T> deserialize(jsonElement: JsonElement, type: Type): T =
        when (val any = gson.fromJson<T>(jsonElement, type)) {
            null -> throw IllegalArgumentException("Failed to deserialize json")
            else -> any
        }

    @PublishedApi
    internal fun <T> deserialize(json: String, type: Type): T =
        when (val any = gson.fromJson<T>(json, type)) {
            null -> throw IllegalArgumentException("Failed to deserialize json")
            else -> any
        }

    inline fun <reified T>toJsonElement(any: T): JsonElement = serializeJsonElement(any, object : TypeToken<T>() {}.type)

    inline fun <reified T>fromJsonElement(jsonElement: JsonElement): T =
        deserialize(jsonElement, object : TypeToken<T>() {}.type)

    inline fun <reified T>ToJson(any: T): String = serializeString(any, object : TypeToken<T>() {}.type)

    inline fun <reified T>FromJson(json: String): T =
        deserialize(json, object : TypeToken<T>() {}.type)
}
