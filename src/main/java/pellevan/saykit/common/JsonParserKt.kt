/*
 * Implements JsonParser by delegating Dependencies to the given object and routing every method
 * through two private reified helpers. Each helper builds a TypeToken for the static type T and
 * passes it to gson, so the declared return or parameter type drives conversion rather than
 * whatever class is found at runtime.
 */
package pellevan.saykit.common

import com.google.gson.reflect.TypeToken
import pellevan.saykit.data.ImpressionData
import pellevan.saykit.data.StorageData
import pellevan.saykit.feature.live_updates.LiveUpdatesData
import pellevan.saykit.feature.live_updates.LiveUpdatesResponse
import pellevan.saykit.feature.purchase.checker.PurchaseCheckerRequestDto
import pellevan.saykit.feature.purchase.checker.PurchaseCheckerResponseDto

internal fun JsonParser(
    dependencies: JsonParser.Dependencies,
): JsonParser {
    return object : JsonParser,
        JsonParser.Dependencies by dependencies {

        override fun deserializePurchaseCheckerResponseDto(json: String): PurchaseCheckerResponseDto = fromJson(json)

        override fun deserializeLiveUpdatesData(json: String): LiveUpdatesData = fromJson(json)
        override fun deserializeLiveUpdatesResponse(json: String): LiveUpdatesResponse = fromJson(json)
        override fun serializeLiveUpdatesData(liveUpdatesData: LiveUpdatesData): String = toJson(liveUpdatesData)

        override fun deserializeImpressionData(json: String): ImpressionData = fromJson(json)
        override fun serializeImpressionData(impressionData: ImpressionData): String = toJson(impressionData)

        override fun serializePurchaseCheckerRequestDto(dto: PurchaseCheckerRequestDto): String = toJson(dto)
        override fun deserializePurchaseCheckerRequestDto(json: String): PurchaseCheckerRequestDto = fromJson(json)

        override fun serializeStorageData(storageData: StorageData): String = toJson(storageData)
        override fun deserializeStorageData(json: String): StorageData = fromJson(json)

        /**
         * The anonymous TypeToken subclass records T together with any generic arguments; this
         * works only because the function is inline with reified T, so each call site supplies the
         * concrete type.
         */
        private inline fun <reified T> fromJson(json: String): T {
            val type = object : TypeToken<T>() {}.type
            return gson.fromJson(json, type)
        }

        /**
         * gson.toJson is given the type explicitly instead of reading any.javaClass, matching how
         * fromJson resolves the same type.
         */
        private inline fun <reified T> toJson(any: T): String {
            val type = object : TypeToken<T>() {}.type
            return gson.toJson(any, type)
        }
    }
}
