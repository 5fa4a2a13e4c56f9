/*
 * Gson-mapped purchase check response. When the JSON omits them, success stays false and the token
 * stays null.
 */
package pellevan.saykit.feature.purchase.checker

import com.google.gson.annotations.SerializedName

internal data class PurchaseCheckerResponseDto(
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("adjust_iap_token")
    val adjustIapToken: String? = null
)
