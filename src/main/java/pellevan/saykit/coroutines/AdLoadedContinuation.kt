// ContinuationImpl and Result.value are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import com.applovin.mediation.MaxAd

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class AdLoadedContinuation(val `this$0`: InterstitialEventCollector2, p0: Continuation<Any?>) : ContinuationImpl(p0) {
    var `L$0`: InterstitialEventCollector2? = null
    /**
     * Keeps the collector and the ad reachable while handleEvent is suspended.
     */
    var `L$1`: MaxAd? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks a resume. The null argument is then ignored in favour of the saved
        // fields.
        this.label = this.label or Int.MIN_VALUE
        return `this$0`.handleEvent(null, this)
    }
}
