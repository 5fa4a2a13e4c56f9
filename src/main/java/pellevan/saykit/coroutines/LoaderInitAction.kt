/*
 * Builds an events flow from the MAX native loader and sends every event into the loader's events
 * collector. It suspends for as long as the flow runs.
 */
package pellevan.saykit.coroutines

import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import pellevan.saykit.feature.ad.banner.native_.AdBannerNativeLoader

internal class LoaderInitAction(
    private val loader: AdBannerNativeLoader,
    private val nativeLoader: MaxNativeAdLoader
) {
    suspend operator fun invoke() {
        loader.createEventsFlow(nativeLoader).collect(loader.events)
    }
}
