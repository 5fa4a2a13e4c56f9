package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.banner.native_.AdBannerNativeLoader

internal class LoadContinuation(
    private val loader: AdBannerNativeLoader
) {
    suspend operator fun invoke() {
        // Starts a load with null; this continuation carries no argument of its own.
        loader.load(null)
    }
}
