/*
 * Declares JSON conversion for the purchase-checker request and response, live-update data and
 * response, impression data and storage data, with Gson supplied through Dependencies. The
 * purchase-checker response and the live-updates response can only be read, while the other four
 * types can be both written and read. Every method takes or returns JSON as a String.
 */
package pellevan.saykit.common

import com.google.gson.Gson
import pellevan.saykit.data.ImpressionData
import pellevan.saykit.data.StorageData
import pellevan.saykit.feature.live_updates.LiveUpdatesData
import pellevan.saykit.feature.live_updates.LiveUpdatesResponse
import pellevan.saykit.feature.purchase.checker.PurchaseCheckerRequestDto
import pellevan.saykit.feature.purchase.checker.PurchaseCheckerResponseDto

internal interface JsonParser {
    interface Dependencies {
        val gson: Gson
    }

    fun deserializePurchaseCheckerResponseDto(json: String): PurchaseCheckerResponseDto

    fun deserializeLiveUpdatesData(json: String): LiveUpdatesData
    fun deserializeLiveUpdatesResponse(json: String): LiveUpdatesResponse
    fun serializeLiveUpdatesData(liveUpdatesData: LiveUpdatesData): String

    fun deserializeImpressionData(json: String): ImpressionData
    fun serializeImpressionData(impressionData: ImpressionData): String

    fun serializePurchaseCheckerRequestDto(dto: PurchaseCheckerRequestDto): String
    fun deserializePurchaseCheckerRequestDto(json: String): PurchaseCheckerRequestDto

    fun serializeStorageData(storageData: StorageData): String
    fun deserializeStorageData(json: String): StorageData
}
