/*
 * Collects the interstitial loader's events with a collector that gets the caller's click counter,
 * callback, placement and scope.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.saykit.domain.AdsManager

class RewardedInterstitialEventsCollectAction(
    private val clickCount: Ref.IntRef,
    private val rewardedClosedCallback: SayKitRewardedClosedCallback?,
    private val placement: String
) {
    suspend fun run(scope: CoroutineScope) {
        // This suspends until the flow ends or the scope is cancelled, which the collector does
        // after a failed display or a hide.
        AdsManager.adInterstitialLoader.events.collect(
            RewardedInterstitialEventCollector(
                clickCount, 
                rewardedClosedCallback, 
                scope, 
                placement
            )
        )
    }
}
