/*
 * Suspend entry that passes a nullable product id to SayKit.googlePlaySubscriptions.open.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SayKit

@Suppress("RedundantSuspendModifier")
internal class OpenSubscriptionsLambda(private val productId: String?) {
    suspend fun run() = SayKit.googlePlaySubscriptions.open(productId)
}
