/*
 * Bridges the callbacks of one MaxNativeAdLoader into a coroutine producer. produce installs a
 * native ad listener and a revenue listener, which turn each load, failure, click and revenue
 * callback into an AdBannerNativeEvent. It then suspends until the producer's channel closes and
 * removes both listeners. It must be called from inside a producer such as channelFlow.
 */
package pellevan.saykit.feature.ad.banner.native_

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class AdBannerNativeEventsProducer(
    private val loader: MaxNativeAdLoader,
) {
    private companion object {
        fun sendRevenuePaid(
            scope: ProducerScope<AdBannerNativeEvent>,
            ad: MaxAd,
        ) {
            // trySend does not suspend, and its result is ignored, so the event is dropped without
            // notice if the channel is full or closed.
            scope.trySend(AdBannerNativeEvent.RevenuePaid(ad))
        }

        private fun clearListeners(loader: MaxNativeAdLoader) {
            loader.setNativeAdListener(null)
            loader.setRevenueListener(null)
        }
    }

    suspend fun produce(scope: ProducerScope<AdBannerNativeEvent>) {
        loader.setNativeAdListener(
            object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
                    scope.trySend(AdBannerNativeEvent.Result.Loaded(ad))
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    scope.trySend(AdBannerNativeEvent.Result.LoadFailed())
                }

                override fun onNativeAdClicked(ad: MaxAd) {
                    scope.trySend(AdBannerNativeEvent.Clicked(ad))
                }
            },
        )
        loader.setRevenueListener { ad -> sendRevenuePaid(scope, ad) }

        // Detach the listeners once the channel is closed.
        scope.awaitClose {
            clearListeners(loader)
        }
    }
}
