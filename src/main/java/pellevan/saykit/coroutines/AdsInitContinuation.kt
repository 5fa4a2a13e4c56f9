// ContinuationImpl and Result.value are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import pellevan.saykit.SayKitConfig
import pellevan.saykit.domain.AdsManager

class AdsInitContinuation(val `this$0`: AdsManager, p0: Continuation<Any?>) : ContinuationImpl(p0) {
    var `L$0`: AdsManager? = null
    /**
     * Keeps the manager and the config reachable while initRoutine is suspended.
     */
    var `L$1`: SayKitConfig? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks a resume, so initRoutine continues from the saved label.
        this.label = this.label or Int.MIN_VALUE
        return `this$0`.initRoutine(this)
    }
}
