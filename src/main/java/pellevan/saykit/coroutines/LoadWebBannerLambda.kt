// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

import pellevan.saykit.feature.ad.banner.AdBannerRenderer

/**
 * Runs renderer.adBannerWebLoader.load(sdk, format, adUnitId) as a one-parameter suspend lambda,
 * and label records the step invokeSuspend resumes at.
 */
internal class LoadWebBannerLambda(val format: MaxAdFormat, val sdk: AppLovinSdk, val adUnitId: String, completion: Continuation<Any?>, val renderer: AdBannerRenderer) : SuspendLambda(1, completion), Function1<Any?, Any?> {
    var label: Int = 0

    override fun invoke(completion: Any?): Any? {
        // create gives a new instance at label 0, so each call starts the load with its own state.
        return (this.create(completion as Continuation<Any?>) as LoadWebBannerLambda).invokeSuspend(Result.success(Unit))
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        // Copies the captured values, and the loader is read from renderer only when the body
        // first runs.
        return LoadWebBannerLambda(format, sdk, adUnitId, completion as Continuation<Any?>, renderer)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when {
            this.label == 0 -> {
                result.getOrThrow()
                val loader = renderer.adBannerWebLoader
                // This must come before the start, because a later resume re-enters invokeSuspend
                // and has to reach the label 1 branch.
                this.label = 1
                return (suspend { loader.load(sdk, format, adUnitId) }).startCoroutineUninterceptedOrReturn(this)
            }
            this.label == 1 -> {
                // Returns load's result or rethrows its failure when load had suspended.
                return result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
