/*
 * Sends a purchase check POST to the given URL and returns the network client's result object,
 * typed as Any?.
 */
package pellevan.saykit.coroutines

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl
import pellevan.saykit.feature.purchase.checker.DefaultPurchaseChecker

internal class PurchaseCheckerPostLambda(
  val checker: DefaultPurchaseChecker,
  val url: HttpUrl,
  val body: String,
) {
  suspend operator fun invoke(scope: CoroutineScope): Any? {
    // The timeout is fixed at 15 seconds and is built as a kotlin.time.Duration instead of a raw
    // number.
    return checker.dependencies.networkClient.postWithResult(url, body, 15.toDuration(DurationUnit.SECONDS))
  }
}
