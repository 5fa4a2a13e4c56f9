/*
 * Holds helpers for the loader's channel flow. One forwards revenue callbacks into the producer
 * scope; the other detaches listeners when the flow closes.
 */
package pellevan.saykit.feature.ad.rewarded

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxRewardedAd
import kotlinx.coroutines.channels.ProducerScope

internal object RewardedEventsProducer {
    fun sendRevenuePaid(
        scope: ProducerScope<AdRewardedEvent>,
        ad: MaxAd,
    ) {
        // trySend does not suspend, so it can be called from the non-suspending revenue callback.
        scope.trySend(AdRewardedEvent.RevenuePaid(ad))
    }

    /**
     * Clears both the ad listener and the revenue listener on each unit.
     */
    fun clearListeners(loaders: List<MaxRewardedAd>) {
        loaders.forEach {
            it.setListener(null)
            it.setRevenueListener(null)
        }
    }
}
