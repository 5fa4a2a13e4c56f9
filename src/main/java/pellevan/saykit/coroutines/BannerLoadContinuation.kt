// ContinuationImpl and Result.value are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.channels.ProducerScope

import pellevan.saykit.feature.ad.banner.AdBannerRenderer
import pellevan.saykit.feature.ad.banner.AdBannerLoop
import pellevan.saykit.feature.ad.banner.native_.AdBannerNative
import pellevan.saykit.feature.ad.banner.web.AdBannerWeb

class BannerLoadContinuation(p0: Continuation<Any?>) : ContinuationImpl(p0) {
    var `L$0`: Ref.ObjectRef<*>? = null
    var `L$1`: Ref.ObjectRef<*>? = null
    var `L$2`: AdBannerRenderer? = null
    var `L$3`: Ref.IntRef? = null
    var `L$4`: Ref.IntRef? = null
    var `L$5`: ProducerScope<*>? = null
    var `L$6`: MaxAdFormat? = null
    var `L$7`: AppLovinSdk? = null
    var `L$8`: String? = null
    var `L$9`: AdBannerNative? = null
    var `L$10`: AdBannerWeb? = null
    var `I$0`: Int = 0
    var `I$1`: Int = 0
    var `J$0`: Long = 0
    var `J$1`: Long = 0
    var `D$0`: Double = 0.0
    var `D$1`: Double = 0.0
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit flags a resume, and the low bits keep the suspension point.
        this.label = this.label or Int.MIN_VALUE
        // The zero and null arguments are ignored on resume. The state comes from these fields.
        return AdBannerLoop.chooseBanner(0, 0, 0, 0L, 0L, 0L, null, null, null, this, null, null, null, null, null, null)
    }
}
