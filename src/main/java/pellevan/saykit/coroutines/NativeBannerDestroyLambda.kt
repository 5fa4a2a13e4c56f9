/*
 * Destroys one native banner from inside a coroutine, on whatever context launched it; the scope
 * receiver is unused.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.feature.ad.banner.native_.AdBannerNative

internal class NativeBannerDestroyLambda(
    private val nativeBanner: AdBannerNative,
) {

    @Suppress("UnusedReceiverParameter", "RedundantSuspendModifier")
    suspend operator fun CoroutineScope.invoke() {
        nativeBanner.destroy()
    }
}
