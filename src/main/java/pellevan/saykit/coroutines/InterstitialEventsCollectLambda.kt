/*
 * Collects the interstitial loader's events for one show and hands each one to an
 * InterstitialShowEventCollector that shares the click counter.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.internal.Ref

import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.domain.AdsManager

internal class InterstitialEventsCollectLambda(
    private val clickCount: Ref.IntRef,
    private val callback: SayKitInterstitialClosedCallback?,
    private val placement: String,
) {

    @Suppress("RedundantSuspendModifier")
    suspend operator fun CoroutineScope.invoke() {
        // Passing the receiver scope lets the collector cancel it on close or failure, which stops
        // this collect.
        AdsManager.adInterstitialLoader.events.collect(InterstitialShowEventCollector(clickCount, callback, this, placement))
    }
}
