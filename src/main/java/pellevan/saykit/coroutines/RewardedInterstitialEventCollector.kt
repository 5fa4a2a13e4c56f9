/*
 * Reacts to each interstitial event of one show by updating shared AdsManager state, tracking
 * events and firing callbacks. Clicks are counted into a caller-owned IntRef that only the Hidden
 * branch reads. Displayed records the impression and prefetches the next ad without stopping
 * collection. DisplayFailed and Hidden both clear the cached ad, floor and showing type, call the
 * rewarded-closed callback, fetch again and cancel the scope. RevenuePaid only forwards JSON, and
 * other event types are ignored.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

import pellevan.saykit.SayKitRewardedClosedCallback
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

// Handles the events of one interstitial show; the scope is cancelled once the ad failed or was hidden.
class RewardedInterstitialEventCollector(
    private val clickCount: Ref.IntRef, 
    private val rewardedClosedCallback: SayKitRewardedClosedCallback?,
    private val scope: CoroutineScope,
    private val placement: String
): FlowCollector<AdInterstitialEvent> {
    /**
     * Each collected event goes straight to handleEvent, which callers can also invoke directly.
     */
    override suspend fun emit(value: AdInterstitialEvent) =
        handleEvent(value)
    
    suspend fun handleEvent(event: AdInterstitialEvent) {
        when (event) {
            is AdInterstitialEvent.Clicked -> {
                // The IntRef is shared with the caller, so the count is kept across events and
                // never reset here.
                clickCount.element += 1
            }
            is AdInterstitialEvent.DisplayFailed -> {
                val maxAd = event.ad
                val maxError = event.error
                
                // The ad can be null on a failed display, which leaves impressionText null as
                // well.
                val impressionText = maxAd?.toText(true, event.floor)
                val errorText = maxError.toText()
                // State is cleared before the callback, so anything the callback triggers already
                // sees no interstitial loaded or showing.
                AdsManager.interstitialAd = null
                AdsManager.interstitialFloor = null
                AdsManager._showingAdType = AdType.None
                AdsManager.eventsTracker.track(
                    event = "interstitial_failed", 
                    paramString1 = errorText, 
                    paramString2 = impressionText)
                
                // False marks the show as not completed, while Hidden passes true.
                AdsManager.callRewardedClosedCallback(false, rewardedClosedCallback)
                
                AdsManager.fetchInterstitial()
                scope.cancel()
            }
            is AdInterstitialEvent.Displayed -> {
                val ad = event.ad
                // The revenue is converted once, and that same value is saved with the impression
                // and decides whether the Firebase event is sent.
                val revenue = ad.revenue.toFloat()
                val adJson = ad.toText(true, event.floor)
                val displayedJson = ad.toDisplayedJson()
                
                AdsManager.lastInterstitialShowedAt = SKUtils.currentTimestamp
                AdsManager.eventsTracker.track(
                    event = "interstitial_imp", 
                    paramString1 = adJson,
                    paramString2 = placement)
                AdsManager.saveNewImpression("i", AdsManager.lastInterstitialShowedAt, revenue)
                AdsManager.updateImpression(placement)
                
                AdsManager.liveUpdatesManager.resetMinPlayingTime()
                // Zero or negative revenue sends no Firebase impression event.
                if (revenue > 0.0f) {
                    ExternalEventManager.TrackFirebaseAdImpressionEvent(
                        ad.networkName,
                        ad.adUnitId,
                        ad.format.label,
                        revenue
                    )
                }
                
                AdsManager.callInterstitialDisplayedCallback(displayedJson)
                // The next interstitial is fetched while this one is on screen, and the scope
                // stays alive so Hidden is still handled.
                AdsManager.fetchInterstitial()
            }
            is AdInterstitialEvent.RevenuePaid -> {
                val json = event.ad.toRevenuePaidJson()
                AdsManager.callInterstitialRevenuePaidCallback(json)
            }
            is AdInterstitialEvent.Hidden -> {
                val ad = event.ad
                val adInfo = ad.toText(true, event.floor)
                
                AdsManager.interstitialAd = null
                AdsManager.interstitialFloor = null
                AdsManager._showingAdType = AdType.None
                // The show time is set again at close, overwriting the value stored on Displayed.
                AdsManager.lastInterstitialShowedAt = SKUtils.currentTimestamp
                AdsManager.eventsTracker.track(
                    event = "rewarded_received", 
                    paramString1 = adInfo, 
                    paramInt3 = 1)
                
                // The click event is sent only after at least one Clicked event, so two clicks
                // give paramInt1 = 2.
                if (clickCount.element > 0) {
                    AdsManager.eventsTracker.track(
                        event = "interstitial_click", 
                        paramString1 = adInfo, 
                        paramInt1 = clickCount.element)
                }
                // The duration is measured from _lastRewardedShowTimestamp, for example 1000 then
                // 1030 gives 30, and that value is both tracked and added to ad spent.
                val duration = (SKUtils.currentTimestamp - AdsManager._lastRewardedShowTimestamp)
                AdsManager.eventsTracker.track(
                    event = "interstitial_close", 
                    paramString1 = adInfo, 
                    paramInt1 = duration)
                
                UserStateService.AddAdSpent(duration)
                
                AdsManager.callRewardedClosedCallback(true, rewardedClosedCallback)
                AdsManager.callAdShownCallback(
                    "Interstitial", 
                    AdsManager.currentDateTime.value,
                    ad.networkName,
                    ad.creativeId.orEmpty)
                
                AdsManager.fetchInterstitial()
                // Cancelling the scope stops any further handling when collection runs inside it.
                scope.cancel()
            }
            else -> {}
        }
    }
}
