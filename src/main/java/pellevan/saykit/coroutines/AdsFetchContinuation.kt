// ContinuationImpl and Result.value are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import pellevan.saykit.domain.AdsManager

class AdsFetchContinuation(val `this$0`: AdsManager, p0: Continuation<Any?>) : ContinuationImpl(p0) {
    var `L$0`: AdsManager? = null
    var `I$0`: Int = 0
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit flags a resume, so fetchRoutine continues from the saved label instead of
        // starting over.
        this.label = this.label or Int.MIN_VALUE
        return `this$0`.fetchRoutine(this)
    }
}
