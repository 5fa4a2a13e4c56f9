@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import okhttp3.HttpUrl
import pellevan.saykit.feature.live_requests.LiveRequestsManagerImpl

/**
 * Frame for postRequest; url and body are kept here so the request continues after resuming.
 */
class LiveRequestContinuation(
  val owner: LiveRequestsManagerImpl,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var requests: LiveRequestsManagerImpl? = null
  var url: HttpUrl? = null
  var body: String? = null
  var result: Result<Any?>? = null
  var label: Int = 0
  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // Flag the frame as resumed so the owner continues from the saved label.
    label = label or Int.MIN_VALUE
    // Null arguments: postRequest reads them from this frame.
    return owner.postRequest(null, null, this)
  }
}
