/*
 * Runs a purchase check from a suspend call, passing the product id through trimOrNullIfBlank and
 * the callback, possibly null, to SayKit.purchaseChecker.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInAppProductCallback
import pellevan.shared.util.trimOrNullIfBlank

@Suppress("RedundantSuspendModifier")
internal class CheckPurchaseLambda(
    private val productId: String?,
    private val callback: SayKitInAppProductCallback?
) {
    suspend fun run() {
        SayKit.purchaseChecker.check(productId.trimOrNullIfBlank, callback)
    }
}
