/*
 * Holds the current interstitial and rewarded floor lists and the interstitial skip params, and
 * turns ad impressions, purchases, interstitial loads and timer ticks into requests to the
 * interactor. Floors come in two ways: through updateFloors and through AdsSettings events from
 * the interactor. Both paths run the same rule in onFloorsChanged, and each change is tracked as
 * an sk_floor_state event. When the remote config flag disable_cv_manager is true, no collectors
 * start and the request methods, init and resetMinPlayingTime return early, but updateFloors and
 * the getters still work. One lock guards all three mutable fields.
 */
package pellevan.saykit.feature.live_updates

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlin.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pellevan.saykit.unity.JsonUtility
import pellevan.saykit.util.asBoolean

internal class LiveUpdatesManagerImpl(dependencies: LiveUpdatesManager.Dependencies)
    : LiveUpdatesManager, LiveUpdatesManager.Dependencies by dependencies
{
    private val lock = Any()

    // Evaluated once at construction, so this instance keeps the same value whatever the remote
    // config holds later.
    private val enabled: Boolean =
        !remoteConfigManager.remoteConfig.runtime.disable_cv_manager.asBoolean

    // Null until the first non-empty list arrives; onFloorsChanged never sets it back to null.
    private var loadedInterstitialFloors: List<Float>? = null
    private var loadedRewardedFloors: List<Float>? = null

    // Starts with both durations at zero until an InterstitialSkipParams event or
    // resetMinPlayingTime replaces it.
    private var savedInterstitialSkipParams: LiveUpdatesInterstitialSkipParams =
        LiveUpdatesInterstitialSkipParams(Duration.ZERO, Duration.ZERO)

    init {
        logger.logDebug("[LiveUpdates][Manager] enabled=$enabled")
        // When disabled, nothing here collects ticks or interactor events, so onTick and onEvent
        // are not reached through these flows.
        if (enabled) {
            // Timer ticks trigger a timer request, interactor events update the saved state
            coroutineScopeLogic.launch {
                liveUpdatesTimer.ticks.collect { onTick() }
            }
            coroutineScopeLogic.launch {
                liveUpdatesInteractor.events.collect { event -> onEvent(event) }
            }
        }
    }

    // Returns null only when both lists are null; otherwise only the non-null lists become keys.
    // For example, (null, [2.0]) yields an object with just rewarded_floor, and an empty list
    // still adds its key.
    private fun floorsToJson(interstitialFloors: List<Float>?, rewardedFloors: List<Float>?): String? {
        if ((interstitialFloors == null) && (rewardedFloors == null)) {
            return null
        }
        val json = JsonObject()
        if (interstitialFloors != null) {
            json.add(
                "interstitial_floor",
                JsonUtility.serializeJsonElement(interstitialFloors, object : TypeToken<List<Float>>() {}.type)
            )
        }
        if (rewardedFloors != null) {
            json.add(
                "rewarded_floor",
                JsonUtility.serializeJsonElement(rewardedFloors, object : TypeToken<List<Float>>() {}.type)
            )
        }
        return json.toString()
    }

    // Runs entirely under the lock, so getters never see a half-applied event. The skip params are
    // replaced as a whole object, so minPlayingTime and showTimeout always come from the same
    // event.
    fun onEvent(event: LiveUpdatesEvent) {
        synchronized(lock) {
            when (event) {
                is LiveUpdatesEvent.Timer -> {
                    logger.logDebug("[LiveUpdates][Manager][onEvent][Timer] time=${event.time}")
                    liveUpdatesTimer.update(event.time)
                }
                is LiveUpdatesEvent.AdsSettings -> {
                    onFloorsChanged(event.interstitialFloors, event.rewardedFloors)
                }
                is LiveUpdatesEvent.InterstitialSkipParams -> {
                    logger.logDebug("[LiveUpdates][Manager][onEvent][InterstitialSkipParams] minPlayingTime=${event.minPlayingTime}, showTimeout=${event.showTimeout}")
                    savedInterstitialSkipParams = LiveUpdatesInterstitialSkipParams(
                        minPlayingTime = event.minPlayingTime,
                        showTimeout = event.showTimeout,
                    )
                }
            }
        }
    }

    // Callers must hold lock. A null or empty list keeps the previous floors. paramString2 is built
    // from the arguments, not the stored result. So with old [1.0] and new [], paramString2 shows []
    // while [1.0] stays loaded.
    private fun onFloorsChanged(newInterstitialFloors: List<Float>?, newRewardedFloors: List<Float>?) {
        val oldInterstitialFloors = loadedInterstitialFloors
        val oldRewardedFloors = loadedRewardedFloors
        if (!newInterstitialFloors.isNullOrEmpty()) {
            loadedInterstitialFloors = newInterstitialFloors
        }
        if (!newRewardedFloors.isNullOrEmpty()) {
            loadedRewardedFloors = newRewardedFloors
        }
        // The old values were captured before the assignments above, so paramString1 reflects the
        // state before this call.
        eventsTracker.track(
            "sk_floor_state",
            paramString1 = floorsToJson(oldInterstitialFloors, oldRewardedFloors),
            paramString2 = floorsToJson(newInterstitialFloors, newRewardedFloors)
        )
    }

    // The tick collector calls this directly and waits for the request on the work context, so the
    // next tick is handled only after the current request returns.
    suspend fun onTick() {
        logger.logDebug("[LiveUpdates][Manager][onTick]")
        val kind = LiveUpdatesKind.Timer()
        withContext(coroutineContexts.work) {
            liveUpdatesInteractor.makeRequest(kind)
        }
    }

    override fun adImpression() {
        if (!enabled) return
        logger.logDebug("[LiveUpdates][Manager][adImpression]")
        val kind = LiveUpdatesKind.AdImpression()
        // Launched on the work scope, so the caller returns without waiting for the request.
        coroutineScopeWork.launch {
            liveUpdatesInteractor.makeRequest(kind)
        }
    }

    override val interstitialFloors: List<Float>?
        get() = synchronized(lock) {
            loadedInterstitialFloors
        }

    // The field is only ever replaced with a new instance here, so the returned pair is
    // consistent.
    override fun getInterstitialSkipParams(): LiveUpdatesInterstitialSkipParams =
        synchronized(lock) {
            savedInterstitialSkipParams
        }

    override val rewardedFloors: List<Float>?
        get() = synchronized(lock) {
            loadedRewardedFloors
        }

    override fun inAppPurchase() {
        if (!enabled) return
        logger.logDebug("[LiveUpdates][Manager][inAppPurchase]")
        val kind = LiveUpdatesKind.InAppPurchase()
        coroutineScopeWork.launch {
            liveUpdatesInteractor.makeRequest(kind)
        }
    }

    // Suspends until the interactor's init finishes; does nothing when disabled.
    override suspend fun init() {
        if (!enabled) return
        logger.logDebug("[LiveUpdates][Manager][init]")
        liveUpdatesInteractor.init()
    }

    override fun interstitialLoaded(network: String, cpm: Double) {
        if (!enabled) return
        logger.logDebug("[LiveUpdates][Manager][interstitialLoaded] network=$network, cpm=$cpm")
        val kind = LiveUpdatesKind.InterstitialLoaded(network, cpm)
        coroutineScopeWork.launch {
            liveUpdatesInteractor.makeRequest(kind)
        }
    }

    override fun resetMinPlayingTime() {
        if (!enabled) return
        synchronized(lock) {
            val currentParams = savedInterstitialSkipParams
            // Zeroes minPlayingTime only once playing time has reached it, and keeps showTimeout.
            // With a minimum of 60s, 75s played resets it to zero, while 30s played leaves it at
            // 60s.
            if (playingTimeManager.getValue() >= currentParams.minPlayingTime) {
                logger.logDebug("[LiveUpdates][Manager][resetMinPlayingTime]")
                savedInterstitialSkipParams = LiveUpdatesInterstitialSkipParams(
                    minPlayingTime = Duration.ZERO,
                    showTimeout = currentParams.showTimeout,
                )
            }
        }
    }

    // Has no enabled check, so floors can be set and read even when the manager is disabled.
    override fun updateFloors(interstitialFloors: List<Float>?, rewardedFloors: List<Float>?) {
        synchronized(lock) {
            onFloorsChanged(interstitialFloors, rewardedFloors)
        }
    }
}
