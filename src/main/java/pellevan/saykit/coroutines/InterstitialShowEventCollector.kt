/*
 * Reacts to each interstitial event during one show by updating AdsManager's shared state,
 * tracking analytics and firing the host callbacks. Displayed records the impression and starts
 * loading the next ad. Clicked only increments the shared counter. DisplayFailed and Hidden both
 * clear the current ad, call the closed callback, start a new fetch and cancel the collecting
 * scope so that no later events are handled. RevenuePaid forwards revenue JSON, and any other
 * event kind is ignored.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.internal.Ref

import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.data.AdType
import pellevan.saykit.domain.AdsManager
import pellevan.saykit.domain.ExternalEventManager
import pellevan.saykit.domain.SKUtils
import pellevan.saykit.domain.UserStateService
import pellevan.saykit.domain.toDisplayedJson
import pellevan.saykit.domain.toRevenuePaidJson
import pellevan.saykit.domain.toText
import pellevan.saykit.feature.ad.intersitial.AdInterstitialEvent
import pellevan.shared.util.orEmpty

/**
 * The click counter is a shared mutable reference, so clicks counted on earlier Clicked events are
 * still visible when the Hidden event reports them.
 */
internal class InterstitialShowEventCollector(
    private val clickCount: Ref.IntRef,
    private val callback: SayKitInterstitialClosedCallback?,
    private val scope: CoroutineScope,
    private val placement: String,
) : FlowCollector<AdInterstitialEvent> {

    override suspend fun emit(value: AdInterstitialEvent) = handleEvent(value)

    private suspend fun handleEvent(event: AdInterstitialEvent) {
        when (event) {
            is AdInterstitialEvent.Displayed -> {
                val ad = event.ad
                val estimatedRevenue = ad.revenue.toFloat()
                val impressionText = ad.toText(floor = event.floor)
                val displayedJson = ad.toDisplayedJson()

                AdsManager.lastInterstitialShowedAt = SKUtils.currentTimestamp

                AdsManager.eventsTracker.track(
                    event = "interstitial_imp",
                    paramString1 = impressionText,
                    paramString2 = placement,
                )
                AdsManager.saveNewImpression("i", AdsManager.lastInterstitialShowedAt, estimatedRevenue)
                AdsManager.updateImpression(placement)
                AdsManager.liveUpdatesManager.resetMinPlayingTime()

                // The Firebase impression is tracked only for positive revenue; a zero estimate
                // skips it, but the displayed callback still runs.
                if (estimatedRevenue > 0) {
                    ExternalEventManager.TrackFirebaseAdImpressionEvent(
                        ad.networkName, ad.adUnitId, ad.format.label, estimatedRevenue,
                    )
                }
                AdsManager.callInterstitialDisplayedCallback(displayedJson)

                AdsManager.fetchInterstitial()
            }

            is AdInterstitialEvent.Clicked -> {
                clickCount.element += 1
            }

            is AdInterstitialEvent.DisplayFailed -> {
                val ad = event.ad
                val error = event.error

                // A failed show may carry no ad, and then the tracked impression text is null.
                val impressionText = ad?.toText(floor = event.floor)
                val errorText = error.toText()

                AdsManager.interstitialAd = null
                AdsManager.interstitialFloor = null
                AdsManager._showingAdType = AdType.None

                AdsManager.eventsTracker.track(
                    event = "interstitial_failed",
                    paramString1 = errorText,
                    paramString2 = impressionText,
                )
                AdsManager.callInterstitialClosedCallback(callback)

                AdsManager.fetchInterstitial()

                // Cancelling the scope ends the collect that feeds this collector, so events after
                // a failure are not handled for this show.
                scope.cancel()
            }

            is AdInterstitialEvent.Hidden -> {
                val ad = event.ad

                val impressionText = ad.toText(floor = event.floor)

                AdsManager.interstitialAd = null
                AdsManager.interstitialFloor = null
                AdsManager._showingAdType = AdType.None

                // Stamps the close time as the last interstitial time, overwriting the value set
                // on Displayed.
                AdsManager.lastInterstitialShowedAt = SKUtils.currentTimestamp

                // The click event is tracked once per show with the total count, and only if at
                // least one click happened; for example, three Clicked events give paramInt1 = 3.
                if (clickCount.element > 0) {
                    AdsManager.eventsTracker.track(
                        event = "interstitial_click",
                        paramInt1 = clickCount.element,
                        paramString1 = impressionText,
                    )
                }

                // Duration is measured from _lastInterstitialShowTimestamp.
                // lastInterstitialShowedAt was just overwritten with now and would give zero.
                val delta = SKUtils.currentTimestamp - AdsManager._lastInterstitialShowTimestamp
                AdsManager.eventsTracker.track(
                    event = "interstitial_close",
                    paramInt1 = delta,
                    paramString1 = impressionText,
                )
                // The same duration is added to the user's ad-spent total.
                UserStateService.AddAdSpent(delta)
                AdsManager.callInterstitialClosedCallback(callback)

                // orEmpty turns a null creative id into a non-null value for the callback.
                AdsManager.callAdShownCallback("Interstitial", AdsManager.currentDateTime.value, ad.networkName, ad.creativeId.orEmpty)

                AdsManager.fetchInterstitial()

                // As on the failure path, collecting stops once the ad is closed.
                scope.cancel()
            }

            is AdInterstitialEvent.RevenuePaid -> {
                val ad = event.ad
                val revenuePaidJson = ad.toRevenuePaidJson()

                AdsManager.callInterstitialRevenuePaidCallback(revenuePaidJson)
            }

            else -> {}
        }
    }
}
