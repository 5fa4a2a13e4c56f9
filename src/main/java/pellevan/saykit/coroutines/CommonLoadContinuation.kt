// ContinuationImpl and Result.value are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import pellevan.saykit.common.NetworkClientImpl

class CommonLoadContinuation(val `this$0`: NetworkClientImpl, p0: Continuation<Any?>) : ContinuationImpl(p0) {
    /**
     * Holds no locals, only the resumed value and the suspension point.
     */
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks a resume, and the null argument is then unused.
        this.label = this.label or Int.MIN_VALUE
        return `this$0`.readBodyString(null, this)
    }
}
