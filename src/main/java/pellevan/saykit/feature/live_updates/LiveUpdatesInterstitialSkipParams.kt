/*
 * Holds a minimum playing time and a show timeout as two read-only durations.
 */
package pellevan.saykit.feature.live_updates

import kotlin.time.Duration

internal class LiveUpdatesInterstitialSkipParams(
    val minPlayingTime: Duration,
    val showTimeout: Duration,
)
