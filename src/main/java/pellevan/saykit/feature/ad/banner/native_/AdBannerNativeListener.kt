/*
 * Turns AppLovin MAX native ad callbacks into AdBannerNativeEvent values sent into a coroutine
 * producer channel, so a collector sees clicks, loads and load failures as events.
 */
package pellevan.saykit.feature.ad.banner.native_

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView

import kotlinx.coroutines.channels.ProducerScope

internal class AdBannerNativeListener(
    private val scope: ProducerScope<AdBannerNativeEvent>
) : MaxNativeAdListener() {
    override fun onNativeAdClicked(ad: MaxAd) {
        AdBannerNativeEvent.Clicked(ad).send()
    }

    override fun onNativeAdLoadFailed(adId: String, error: MaxError) {
        AdBannerNativeEvent.Result.LoadFailed().send()
    }

    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
        AdBannerNativeEvent.Result.Loaded(ad).send()
    }

    /**
     * trySend never suspends, so it can run inside SDK callbacks; if the channel is closed or
     * full, the event is not delivered.
     */
    private inline fun <reified T: AdBannerNativeEvent> T.send() = scope.trySend(this)
}
