// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import com.applovin.mediation.MaxAdFormat

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

import pellevan.saykit.feature.ad.banner.AdBannerRenderer

/**
 * Runs renderer.adBannerNativeLoader.load(format) as a one-parameter suspend lambda, and label
 * records which step invokeSuspend resumes at.
 */
internal class LoadNativeBannerLambda(val renderer: AdBannerRenderer, val format: MaxAdFormat, completion: Continuation<Any?>) : SuspendLambda(1, completion), Function1<Any?, Any?> {
    var label: Int = 0

    override fun invoke(completion: Any?): Any? {
        // Each call builds a fresh instance at label 0, so separate calls never share progress.
        return LoadNativeBannerLambda(renderer, format, completion as Continuation<Any?>).invokeSuspend(Result.success(Unit))
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return LoadNativeBannerLambda(renderer, format, completion as Continuation<Any?>)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when {
            this.label == 0 -> {
                result.getOrThrow()
                val loader = renderer.adBannerNativeLoader
                // This is set before the start so that, when load resumes this continuation,
                // invokeSuspend takes the label 1 branch.
                this.label = 1
                // Returns COROUTINE_SUSPENDED if load suspends, otherwise load's result straight
                // away.
                return (suspend { loader.load(format) }).startCoroutineUninterceptedOrReturn(this)
            }
            this.label == 1 -> {
                // Hands back load's result, or rethrows the failure it resumed with.
                return result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
