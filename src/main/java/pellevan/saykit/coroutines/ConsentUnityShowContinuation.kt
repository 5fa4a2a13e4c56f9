@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import pellevan.saykit.feature.consent.unity.UnityConsentControllerImpl

/**
 * Frame for show, which takes no arguments; controller holds the instance across suspension for
 * resume.
 */
class ConsentUnityShowContinuation(
  val owner: UnityConsentControllerImpl,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var controller: UnityConsentControllerImpl? = null
  var result: Result<Any?>? = null
  var label: Int = 0
  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // Flag the frame as resumed so the owner continues from the saved label.
    label = label or Int.MIN_VALUE
    return owner.show(this)
  }
}
