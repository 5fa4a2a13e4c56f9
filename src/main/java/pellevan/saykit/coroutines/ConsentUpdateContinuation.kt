// ContinuationImpl and Result.value are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import pellevan.saykit.feature.consent.google.GoogleConsentPopupImpl

class ConsentUpdateContinuation(val `this$0`: GoogleConsentPopupImpl, p0: Continuation<Any?>) : ContinuationImpl(p0) {
    var `L$0`: GoogleConsentPopupImpl? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks a resume, so update continues from the saved point instead of
        // restarting.
        this.label = this.label or Int.MIN_VALUE
        return `this$0`.update(this)
    }
}
