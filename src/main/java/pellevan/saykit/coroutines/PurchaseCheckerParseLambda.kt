/*
 * Turns a purchase checker response body into a DTO through the checker's JSON parser and returns
 * it typed as Any? to the calling coroutine.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.purchase.checker.DefaultPurchaseChecker

internal class PurchaseCheckerParseLambda(
  val checker: DefaultPurchaseChecker,
  val responseBody: String,
) {
  suspend operator fun invoke(scope: CoroutineScope): Any? {
    return checker.dependencies.jsonParser.deserializePurchaseCheckerResponseDto(responseBody)
  }
}
