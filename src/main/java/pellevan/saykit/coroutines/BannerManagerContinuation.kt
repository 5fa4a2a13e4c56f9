// ContinuationImpl and Result.value are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.functions.Function1

import pellevan.saykit.feature.ad.banner.AdBannerLoop
import pellevan.saykit.feature.ad.banner.AdBannerRenderer

class BannerManagerContinuation(p0: Continuation<Any?>) : ContinuationImpl(p0) {
    /**
     * Keeps the renderer and the callback alive while loadWithRetry is suspended. I$0 keeps an int
     * local.
     */
    var `L$0`: AdBannerRenderer? = null
    var `L$1`: Function1<*, *>? = null
    var `I$0`: Int = 0
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks a resume. The null arguments are then ignored in favour of the saved
        // fields.
        this.label = this.label or Int.MIN_VALUE
        return AdBannerLoop.loadWithRetry(null, null, this)
    }
}
