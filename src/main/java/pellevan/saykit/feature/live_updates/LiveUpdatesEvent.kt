/*
 * Events the interactor publishes: new ad floor lists, interstitial skip timings, and the refresh
 * interval. The interval is zero when updates are disabled or the timer is not positive.
 */
package pellevan.saykit.feature.live_updates

import kotlin.time.Duration

internal interface LiveUpdatesEvent {
    class AdsSettings(
        val interstitialFloors: List<Float>?,
        val rewardedFloors: List<Float>?,
    ) : LiveUpdatesEvent

    class InterstitialSkipParams(
        val minPlayingTime: Duration,
        val showTimeout: Duration,
    ) : LiveUpdatesEvent

    class Timer(val time: Duration) : LiveUpdatesEvent
}
