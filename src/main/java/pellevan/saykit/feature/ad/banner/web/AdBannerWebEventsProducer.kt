/*
 * Bridges the callbacks of one MaxAdView into a coroutine producer. produce installs an ad view
 * listener and a revenue listener, which send an AdBannerWebEvent for each load, failure, click
 * and revenue callback. It suspends until the producer's channel closes, then removes both
 * listeners. It must be called from inside a producer such as channelFlow.
 */
package pellevan.saykit.feature.ad.banner.web

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class AdBannerWebEventsProducer(
    private val view: MaxAdView,
) {
    companion object {
        fun sendRevenuePaid(
            scope: ProducerScope<AdBannerWebEvent>,
            ad: MaxAd,
        ) {
            // Sent with trySend, so the event is dropped without notice if the channel is full or
            // closed.
            scope.trySend(AdBannerWebEvent.RevenuePaid(ad))
        }

        private fun clearListeners(view: MaxAdView) {
            view.setListener(null)
            view.setRevenueListener(null)
        }
    }

    suspend fun produce(scope: ProducerScope<AdBannerWebEvent>) {
        view.setListener(
            object : MaxAdViewAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    scope.trySend(AdBannerWebEvent.Result.Loaded(ad))
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    scope.trySend(AdBannerWebEvent.Result.LoadFailed())
                }

                override fun onAdClicked(ad: MaxAd) {
                    scope.trySend(AdBannerWebEvent.Clicked(ad))
                }

                // Display, hide, display-failure, expand and collapse callbacks send nothing, so
                // consumers never see them.
                override fun onAdDisplayed(ad: MaxAd) {}

                override fun onAdHidden(ad: MaxAd) {}

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                override fun onAdExpanded(ad: MaxAd) {}

                override fun onAdCollapsed(ad: MaxAd) {}
            },
        )
        view.setRevenueListener { ad -> sendRevenuePaid(scope, ad) }

        // Detach the listeners once the channel is closed.
        scope.awaitClose {
            clearListeners(view)
        }
    }
}
