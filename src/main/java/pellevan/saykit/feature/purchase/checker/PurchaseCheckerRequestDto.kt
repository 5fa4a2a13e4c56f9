/*
 * Gson-mapped purchase check request. Unset fields default to a zero price and a null currency and
 * transaction id.
 */
package pellevan.saykit.feature.purchase.checker

import com.google.gson.annotations.SerializedName

internal data class PurchaseCheckerRequestDto(
    @SerializedName("price")
    val price: Float = 0f,

    @SerializedName("currency")
    val currency: String? = null,

    @SerializedName("transaction_id")
    val transactionId: String? = null,
)
