package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.banner.native_.AdBannerNativeLoader

internal class InitIfNeededContinuation(
    private val loader: AdBannerNativeLoader
) {
    suspend operator fun invoke() {
        // Both arguments are null; this continuation supplies no values of its own.
        loader.initIfNeeded(null, null)
    }
}
