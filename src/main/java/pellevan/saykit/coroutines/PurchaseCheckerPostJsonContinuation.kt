@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import pellevan.saykit.feature.purchase.checker.DefaultPurchaseChecker

/**
 * Frame for postJson; checker and responseBody are kept across suspension, and postJson reads them
 * back on resume.
 */
class PurchaseCheckerPostJsonContinuation(
  val owner: DefaultPurchaseChecker,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var checker: DefaultPurchaseChecker? = null
  var responseBody: String? = null
  var result: Result<Any?>? = null
  var label: Int = 0
  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // Flag the frame as resumed so the owner continues from the saved label.
    label = label or Int.MIN_VALUE
    return owner.postJson(null, null, this)
  }
}
