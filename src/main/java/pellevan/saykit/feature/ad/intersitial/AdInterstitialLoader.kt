/*
 * Declares the interstitial ad loader contract: initIfNeeded takes the SDK and ad ids, and load
 * and show return nothing. Callers follow the outcome through events and hasAd. The factory hands
 * the dependencies to AdInterstitialLoaderImpl.
 */
package pellevan.saykit.feature.ad.intersitial

import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.flow.Flow
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.feature.ad.amazon.AdAmazonManager
import pellevan.saykit.feature.live_updates.LiveUpdatesManager
import pellevan.saykit.platform.Logger
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

internal interface AdInterstitialLoader {
    interface Dependencies {
        val adAmazonManager: AdAmazonManager

        val currentDuration: CurrentDuration

        val eventsTracker: EventsTracker

        val liveUpdatesManager: LiveUpdatesManager

        val logger: Logger

        val timeDiffer: TimeDiffer
    }

    val events: Flow<AdInterstitialEvent>

    val hasAd: Boolean

    /**
     * All three parameters are nullable; the contract leaves their handling to the implementation.
     */
    suspend fun initIfNeeded(
        appLovinSdk: AppLovinSdk?,
        amazonAdId: String?,
        maxAdIds: List<String>?,
    )

    /**
     * Returns nothing. The outcome is seen only through events or hasAd.
     */
    fun load()

    fun show()
}

internal fun AdInterstitialLoader(
    dependencies: AdInterstitialLoader.Dependencies
): AdInterstitialLoader {
    return AdInterstitialLoaderImpl(dependencies)
}
