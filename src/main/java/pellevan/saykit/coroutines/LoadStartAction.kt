/*
 * Suspending action that asks the MAX native ad loader to load an ad for the held view.
 */
package pellevan.saykit.coroutines

import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

internal class LoadStartAction(
    private val loader: MaxNativeAdLoader,
    private val view: MaxNativeAdView
) {
    suspend operator fun invoke() {
        loader.loadAd(view)
    }
}
