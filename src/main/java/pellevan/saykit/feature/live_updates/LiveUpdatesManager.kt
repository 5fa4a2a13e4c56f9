/*
 * Declares the contract for a component that receives ad impression, purchase and
 * interstitial-load calls, holds interstitial and rewarded floor lists, and answers with
 * interstitial skip parameters. Callers get an instance through the factory function of the same
 * name, which passes a Dependencies bundle to LiveUpdatesManagerImpl.
 */
package pellevan.saykit.feature.live_updates

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.feature.playing_time.PlayingTimeManager
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.Logger

internal interface LiveUpdatesManager {
    /**
     * Both floor lists are nullable, so every reader must handle a missing list.
     */
    val interstitialFloors: List<Float>?
    val rewardedFloors: List<Float>?

    suspend fun init()
    fun adImpression()
    fun inAppPurchase()
    fun interstitialLoaded(network: String, cpm: Double)
    fun updateFloors(interstitialFloors: List<Float>?, rewardedFloors: List<Float>?)
    fun getInterstitialSkipParams(): LiveUpdatesInterstitialSkipParams
    fun resetMinPlayingTime()

    /**
     * All collaborators come through this bundle, including two separate coroutine scopes, one for
     * logic and one for work.
     */
    interface Dependencies {
        val coroutineContexts: CoroutineContexts
        val coroutineScopeLogic: CoroutineScope
        val coroutineScopeWork: CoroutineScope
        val eventsTracker: EventsTracker
        val liveUpdatesInteractor: LiveUpdatesInteractor
        val liveUpdatesTimer: LiveUpdatesTimer
        val logger: Logger
        val playingTimeManager: PlayingTimeManager
        val remoteConfigManager: RemoteConfigManager
    }
}

/**
 * The name matches the interface, so call sites read like a constructor. Callers only ever see the
 * interface type.
 */
internal fun LiveUpdatesManager(dependencies: LiveUpdatesManager.Dependencies): LiveUpdatesManager {
    return LiveUpdatesManagerImpl(dependencies)
}
