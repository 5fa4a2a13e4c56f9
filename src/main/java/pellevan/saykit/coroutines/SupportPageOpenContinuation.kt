@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import pellevan.saykit.feature.support_page.SupportPageImpl

/**
 * Keeps only result and label, so open keeps no locals across suspension; both arguments are null.
 */
class SupportPageOpenContinuation(
  val owner: SupportPageImpl,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var result: Result<Any?>? = null
  var label: Int = 0
  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // Flag the frame as resumed so the owner continues from the saved label.
    label = label or Int.MIN_VALUE
    return owner.open(null, null, this)
  }
}
