// ContinuationImpl and Result.value are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import com.google.android.ump.ConsentForm

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import pellevan.saykit.feature.consent.google.GoogleConsentPopupImpl

class ConsentFormContinuation2(val `this$0`: GoogleConsentPopupImpl, p0: Continuation<Any?>) : ContinuationImpl(p0) {
    /**
     * Holds the ConsentForm while showForm is suspended.
     */
    var `L$0`: ConsentForm? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        // The null argument is unused on resume, because the form is read back from L$0.
        return GoogleConsentPopupImpl.showForm(`this$0`, null, this)
    }
}
