package pellevan.saykit.coroutines

import com.applovin.sdk.AppLovinSdk
import pellevan.saykit.feature.ad.banner.native_.AdBannerNativeLoader

internal class InitIfNeededContinuation(
    private val loader: AdBannerNativeLoader,
    private val appLovinSdk: AppLovinSdk,
    private val adId: String?,
) {
    suspend operator fun invoke() {
        // Both values are handed in by the caller; a null adId makes the loader skip its init.
        loader.initIfNeeded(appLovinSdk, adId)
    }
}
