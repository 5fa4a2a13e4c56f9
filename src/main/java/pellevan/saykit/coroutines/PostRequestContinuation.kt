// ContinuationImpl and Result.value are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import okhttp3.Response

import pellevan.saykit.common.NetworkClientImpl

class PostRequestContinuation(val `this$0`: NetworkClientImpl, p0: Continuation<Any?>) : ContinuationImpl(p0) {
    var `L$0`: NetworkClientImpl? = null
    /**
     * Holds the Response across a suspension, so it is still reachable when postWithResult_exY8QGI
     * resumes.
     */
    var `L$1`: Response? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        // The null and 0L arguments are ignored on resume. The state comes from this frame.
        return `this$0`.postWithResult_exY8QGI(null, null, 0L, this)
    }
}
