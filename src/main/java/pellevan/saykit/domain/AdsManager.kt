/*
 * Decides when ads may be fetched and shown, and passes mediation events on to analytics and to
 * app callbacks, all through fields of one singleton object. initRoutine picks ad unit ids from
 * local and remote config, starts MaxMediationWrapper, sets the initialized flag and marks both ad
 * types for fetching. fetchRoutine is an endless loop that turns those marks and watchdog timeouts
 * into mediation fetch calls, sleeping delayValue between passes. The On-prefixed event methods
 * record loaded ads, networks, timestamps and backoff state, which the show and availability
 * methods then read. Show and availability methods do nothing until initialization has finished,
 * and interstitial and rewarded requests first pass shouldSkipPlace, which applies the
 * remote-config place and group rules.
 */
package pellevan.saykit.domain

import com.applovin.mediation.MaxAd
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pellevan.saykit.SKManager
import pellevan.saykit.SayKitAdShownCallback
import pellevan.saykit.SayKitBannerDisplayedCallback
import pellevan.saykit.SayKitBannerRevenuePaidCallback
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitInterstitialDisplayedCallback
import pellevan.saykit.SayKitInterstitialRevenuePaidCallback
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.saykit.SayKitRewardedDisplayedCallback
import pellevan.saykit.SayKitRewardedRevenuePaidCallback
import pellevan.saykit.ServiceLocator
import pellevan.saykit.coroutines.adShownCallbackJob
import pellevan.saykit.coroutines.bannerDisplayedJob
import pellevan.saykit.coroutines.bannerRevenuePaidLambda
import pellevan.saykit.coroutines.interstitialClosedLambda
import pellevan.saykit.coroutines.interstitialDisplayedLambda
import pellevan.saykit.coroutines.RewardedInterstitialEventsCollectAction
import pellevan.saykit.coroutines.InterstitialEventsCollectLambda
import pellevan.saykit.coroutines.interstitialRevenuePaidLambda
import pellevan.saykit.coroutines.RewardedClosedNotifier
import pellevan.saykit.coroutines.RewardedDisplayedNotifier
import pellevan.saykit.coroutines.RewardedRevenuePaidNotifier
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.MemoryInfo
import pellevan.saykit.common.TimeFromAppStart
import pellevan.saykit.data.AdType
import pellevan.saykit.data.EInterstitialPopupType
import pellevan.saykit.data.ImpressionObject
import pellevan.saykit.data.RCAdsGroupDTO
import pellevan.saykit.data.RCAdsPlaceDTO
import pellevan.saykit.feature.ad.intersitial.AdInterstitialLoader
import pellevan.saykit.feature.live_updates.LiveUpdatesManager
import pellevan.saykit.feature.playing_time.PlayingTimeManager
import pellevan.saykit.feature.rate_app.RateAppManager
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.manager.CurrentViewManager
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger
import pellevan.saykit.util.asBoolean
import pellevan.saykit.util.asInt
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.util.isEmpty
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank

object AdsManager {
    internal val adInterstitialLoader: AdInterstitialLoader by ServiceLocator.adInterstitialLoader

    private val coroutineContexts: CoroutineContexts by ServiceLocator.coroutineContexts
    private val coroutineScopeLogic: CoroutineScope by ServiceLocator.coroutineScopeLogic
    val currentDateTime: CurrentDateTime by ServiceLocator.currentDateTime
    private val currentDuration: CurrentDuration by ServiceLocator.currentDuration
    private val currentViewManager: CurrentViewManager by ServiceLocator.currentViewManager
    internal val eventsTracker: EventsTracker by ServiceLocator.eventsTracker
    internal val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper by ServiceLocator.firebaseCrashlyticsWrapper
    internal val liveUpdatesManager: LiveUpdatesManager by ServiceLocator.liveUpdatesManager
    private val localConfig: LocalConfig by ServiceLocator.localConfig
    val logger: Logger by ServiceLocator.logger
    private val memoryInfo: MemoryInfo by ServiceLocator.memoryInfo
    private val playingTimeManager: PlayingTimeManager by ServiceLocator.playingTimeManager
    private val rateAppManager: RateAppManager by ServiceLocator.rateAppManager
    private val remoteConfigManager: RemoteConfigManager by ServiceLocator.remoteConfigManager
    private val storage: pellevan.saykit.common.Storage by ServiceLocator.storage
    private val timeFromAppStart: TimeFromAppStart by ServiceLocator.timeFromAppStart

    /**
     * Outcome of getCheckRewardedInterstitial. Show means a rewarded request is served by the
     * loaded interstitial, either because no rewarded ad is loaded or because the interstitial
     * pays more. Skip means the normal rewarded path applies.
     */
    private sealed interface RewardedInterstitialResult {
        sealed interface Show : RewardedInterstitialResult {
            class RewardedIsNull : Show
            class InterstitialWins : Show
        }
        class Skip : RewardedInterstitialResult
    }

    /**
     * Backed by a StateFlow so that waitInitialization can suspend until initRoutine sets it. The
     * shown code only ever sets it to true.
     */
    private val initializedMutableStateFlow = MutableStateFlow(false)
    private val initialized: Boolean get() = initializedMutableStateFlow.value

    /**
     * Minimum time since app start before the banner is shown while auto-banner timeouts are on.
     * initRoutine waits out the remainder, and showBanner returns early until this time has
     * passed.
     */
    private var bannerLoadDelay = 10.seconds

    var bannerRevenuePaidCallback: SayKitBannerRevenuePaidCallback? = null
        private set
    fun setBannerRevenuePaidCallback(callback: SayKitBannerRevenuePaidCallback?) { bannerRevenuePaidCallback = callback }
    var bannerDisplayedCallback: SayKitBannerDisplayedCallback? = null
        private set
    fun setBannerDisplayedCallback(callback: SayKitBannerDisplayedCallback?) { bannerDisplayedCallback = callback }

    var adShownCallback: SayKitAdShownCallback? = null
        private set
    fun setAdShownCallback(callback: SayKitAdShownCallback?) { adShownCallback = callback }

    var rewardedDisplayedCallback: SayKitRewardedDisplayedCallback? = null
        private set
    fun setRewardedDisplayedCallback(callback: SayKitRewardedDisplayedCallback?) { rewardedDisplayedCallback = callback }
    var rewardedRevenuePaidCallback: SayKitRewardedRevenuePaidCallback? = null
        private set
    fun setRewardedRevenuePaidCallback(callback: SayKitRewardedRevenuePaidCallback?) { rewardedRevenuePaidCallback = callback }

    var interstitialDisplayedCallback: SayKitInterstitialDisplayedCallback? = null
        private set
    fun setInterstitialDisplayedCallback(callback: SayKitInterstitialDisplayedCallback?) { interstitialDisplayedCallback = callback }
    var interstitialRevenuePaidCallback: SayKitInterstitialRevenuePaidCallback? = null
        private set
    fun setInterstitialRevenuePaidCallback(callback: SayKitInterstitialRevenuePaidCallback?) { interstitialRevenuePaidCallback = callback }

    /**
     * Network of the last loaded interstitial, reported by OnApplicationPause while an
     * interstitial is on screen.
     */
    private var _currentInterstitialNetwork: String = ""

    private var _currentRewardedNetwork: String = ""

    /**
     * Ad type currently on screen. The show methods set it, the rewarded close and show-failure
     * handlers reset it to None, and OnApplicationPause reads it.
     */
    var _showingAdType: AdType = AdType.None

    /**
     * Cleared by hideBanner, so initRoutine does not show the banner once its waits finish.
     */
    private var _shouldShowBannerAfterInit = true
    private val _mediation = MaxMediationWrapper


    /**
     * The ShowedAt values feed the cooldown checks in shouldSkipPlace. The two ShowTimestamp
     * values are the double-push guards of the show methods.
     */
    var lastInterstitialShowedAt = 0
    var _lastInterstitialShowTimestamp: Int = 0
    var _lastRewardedShowTimestamp: Int = 0
    /**
     * Time of the last fetch pass for each type, compared against SKUtils.currentTimestamp for the
     * retry limit, the watchdog and the load latency.
     */
    private var lastInterstitialFetchAt = 0
    private var lastRewardedShowedAt = 0
    private var lastRewardedPlace = ""
    private var lastRewardedFetchAt = 0
    /**
     * Set by OnReceivedReward, reset by showRewarded, and passed to the closed callback by
     * OnRewardedClosed.
     */
    private var wasRewarded = false
    /**
     * Held from showRewarded until the close or failure is reported, then cleared.
     */
    private var rewardedCallback: SayKitRewardedClosedCallback? = null
    private var _lastRewardedAdInfo: String = ""
    private var _rewardedAdClicks = 0
    /**
     * Number of rewarded requests served by an interstitial since the last real rewarded
     * impression. It is compared against interstitial_reward_times and reset by OnRewardedShown.
     */
    private var rewardedInterstitialCounter = 0
    /**
     * The last loaded ads, whose revenue values getCheckRewardedInterstitial compares. rewardedAd
     * is cleared on close and on show failure.
     */
    var interstitialAd: MaxAd? = null
    var interstitialFloor: Float? = null
    private var rewardedAd: MaxAd? = null
    /**
     * Fetch requests waiting for the next pass of fetchRoutine, which clears them when it acts on
     * them.
     */
    private var shouldFetchInterstitial = false;
    private var shouldFetchRewarded = false;
    /**
     * Set by initRoutine; shouldSkipPlace measures the skip_after_start window from it.
     */
    private var startedAt = 0

    /**
     * Seconds fetchRoutine sleeps between passes. It is 0.5 normally, is raised by
     * IncrementDelayValue after load failures, and is reset by CleanDelayValue after a load.
     */
    private var delayValue: Double = 0.5;
    private var isMaxDelayAchieved: Boolean = false;
    /**
     * Called on each successful load of either type, so the next failure starts the backoff again
     * from its first step.
     */
    private fun CleanDelayValue()
    {
        delayValue = 0.5;
        isMaxDelayAchieved = false;
        m_pow = 1
        SayKitDebug.Log("AdsManager CleanDelayValue " + delayValue);
    }

    /**
     * Called on load failures of both types, so interstitial and rewarded share one backoff.
     */
    private fun IncrementDelayValue()
    {
        try {
            // Once the cap has been reached, the delay stays there until a successful load calls
            // CleanDelayValue.
            if(isMaxDelayAchieved)
            {                
                delayValue = m_maxDelaySeconds.toDouble();
            } else {
                m_pow = m_pow shl 1;
                // m_pow doubles on every failure and the wait becomes (m_pow - 1) / 4 seconds.
                // After a reset m_pow is 1, so successive failures wait 0.25, 0.75, 1.75, 3.75 and
                // 7.75 seconds, then m_pow 64 gives 15.75, which is capped at
                // m_maxDelaySeconds (10). Before the first reset m_pow starts at 2, so the
                // first failure gives 0.75.
                val sumValue = (m_pow - 1) * 0.5 / 2;
                if(sumValue >= m_maxDelaySeconds)
                {
                    isMaxDelayAchieved = true;
                    delayValue = m_maxDelaySeconds.toDouble();                
                }else
                    delayValue = sumValue;
            }
            
            SayKitDebug.Log("AdsManager IncrementDelayValue " + delayValue);
        }catch(e: Throwable)
        {
            SayKitDebug.Log("AdsManager.IncrementDelayValue error " + e.message);
            CleanDelayValue();            
        }
    }

    /**
     * pauseStatus true reports a pause to CurrentViewManager, naming the network of the ad on
     * screen when there is one. false always resumes the game, whatever the ad type.
     */
    fun OnApplicationPause(pauseStatus: Boolean) {
        if (pauseStatus) {
            when (_showingAdType) {
                AdType.Rewarded -> currentViewManager.pauseAdRewarded(_currentRewardedNetwork)
                AdType.Interstitial -> currentViewManager.pauseAdInterstitial(
                    _currentInterstitialNetwork
                )

                AdType.None -> currentViewManager.pauseGame()
            }
        } else {
            currentViewManager.resumeGame()
        }
    }

    suspend fun init() = initRoutine()

    /**
     * Suspends through the banner waits below, so it returns only after the auto banner has been
     * shown or skipped. Fetching itself needs fetchRoutine to be running.
     */
    suspend fun initRoutine() {


        // Shadows the property with its current value for the rest of the routine.
        val localConfig = localConfig.value

        val rcAdsSettings = remoteConfigManager.remoteConfig.ads_settings

        var maxsdk_native_id: String? = null
        var maxsdk_banner_id: String? = null
        var maxsdk_interstitial_id: String? = null
        var maxsdk_interstitial_ids: ArrayList<String>? = null
        var maxsdk_rewarded_id: String? = null
        var maxsdk_rewarded_ids: ArrayList<String>? = null

        // With maxsdk enabled, a non-blank local id wins over the remote one for each single unit.
        // The native id and the id lists come only from remote config, and blank entries are
        // dropped from the lists.
        if (rcAdsSettings.maxsdk_enabled.asBoolean) {
            maxsdk_native_id = rcAdsSettings.maxsdk_native_id.trimOrNullIfBlank()

            maxsdk_banner_id = localConfig.bannerAdUnitId.trimOrNullIfBlank()
                ?: rcAdsSettings.maxsdk_banner_id.trimOrNullIfBlank()

            maxsdk_interstitial_id = localConfig.interstitialAdUnitId.trimOrNullIfBlank()
                ?: rcAdsSettings.maxsdk_interstitial_id.trimOrNullIfBlank()

            maxsdk_interstitial_ids =
                rcAdsSettings.maxsdk_interstitial_ids?.mapNotNullTo(ArrayList()) { it.trimOrNullIfBlank() }

            maxsdk_rewarded_id = localConfig.rewardedAdUnitId.trimOrNullIfBlank()
                ?: rcAdsSettings.maxsdk_rewarded_id.trimOrNullIfBlank()

            maxsdk_rewarded_ids =
                rcAdsSettings.maxsdk_rewarded_ids?.mapNotNullTo(ArrayList()) { it.trimOrNullIfBlank() }
        } else {
            // With maxsdk disabled, only local ids are used, and the native id and both id lists
            // stay null.
            logger.logError("[AdsManager][initRoutine] maxsdk_enabled=false")
            eventsTracker.track("sk_mediation_error")

            maxsdk_banner_id = localConfig.bannerAdUnitId.trimOrNullIfBlank()
            maxsdk_interstitial_id = localConfig.interstitialAdUnitId.trimOrNullIfBlank()
            maxsdk_rewarded_id = localConfig.rewardedAdUnitId.trimOrNullIfBlank()
        }

        _mediation.Init(
            maxBannerNativeAdId = maxsdk_native_id,
            maxBannerWebAdId = maxsdk_banner_id,
            maxInterstitialAdId = maxsdk_interstitial_id,
            maxInterstitialAdIds = maxsdk_interstitial_ids,
            maxRewardedAdId = maxsdk_rewarded_id,
            maxRewardedAdIds = maxsdk_rewarded_ids,
        )

        // Stamped before initialization is published, so the start window in shouldSkipPlace is
        // ready as soon as any init check passes.
        startedAt = SKUtils.currentTimestamp

        // Set before the fetch requests and the banner waits, so waitInitialization resumes and
        // show checks pass from here on, even while the banner delay below is still running.
        initializedMutableStateFlow.value = true

        // These only set flags; the mediation fetch happens on the next pass of fetchRoutine.
        fetchInterstitial()
        fetchRewarded()

        // The banner is loaded only when neither config disables it and the user is not premium.
        // showBanner repeats these checks before showing.
        if (!localConfig.disableBanner && !remoteConfigManager.remoteConfig.ads_settings.banner_disabled.asBoolean && !storage.isPremium) {
            _mediation.fetchBanner()
        }

        // disableAutoBanner skips only the automatic show; the banner may still have been fetched
        // above.
        if (localConfig.disableAutoBanner) {
            return
        }

        // with timeouts enabled the auto banner waits for the load delay and the rate app dialog
        if (!localConfig.disableAutoBannerTimeouts) {
            // For example, with bannerLoadDelay at 10 s and 3 s since app start, the wait is 7 s.
            // At 12 s the difference is negative and there is no wait.
            val waitBannerLoadTime = bannerLoadDelay - timeFromAppStart.value
            if (waitBannerLoadTime > Duration.ZERO) {
                delay(waitBannerLoadTime)
            }

            rateAppManager.waitShown()
        }

        // False if hideBanner was called during the waits above.
        if (_shouldShowBannerAfterInit) {
            showBanner()
        }
    }

    /**
     * Returns at once if already initialized; otherwise it suspends until initRoutine sets the
     * flag.
     */
    suspend fun waitInitialization() {
        initializedMutableStateFlow.first { it }
    }

    suspend fun fetchAds() = fetchRoutine()

    /**
     * Never returns. Each pass turns watchdog timeouts and fetch flags into mediation fetch calls,
     * then sleeps delayValue seconds.
     */
    suspend fun fetchRoutine() {
        // Limits each type to one fetch per unit of SKUtils.currentTimestamp.
        val fetchRetryTimeout = 1
        while (true) {
            val timestamp = SKUtils.currentTimestamp

            // watchdog: request a new fetch when an ad has not loaded within the configured time
            if (SKManager.remoteConfig.ads_settings.watchdog_interstitial > 0 && !hasInterstitial()
                && timestamp - lastInterstitialFetchAt > SKManager.remoteConfig.ads_settings.watchdog_interstitial) {
                AnalyticsEvent.trackEvent("interstitial_watchdog")

                shouldFetchInterstitial = true
            }

            if (SKManager.remoteConfig.ads_settings.watchdog_rewarded > 0 && !hasRewarded()
                && timestamp - lastRewardedFetchAt > SKManager.remoteConfig.ads_settings.watchdog_rewarded) {
                AnalyticsEvent.trackEvent("rewarded_watchdog")
                shouldFetchRewarded = true
            }

            // For premium users the interstitial flag stays set and lastInterstitialFetchAt is
            // left as is. Otherwise the flag is cleared and the time recorded even when an ad is
            // already loaded, and in that case mediation is not called.
            if (shouldFetchInterstitial && timestamp - lastInterstitialFetchAt >= fetchRetryTimeout && !storage.isPremium) {
                lastInterstitialFetchAt = timestamp
                shouldFetchInterstitial = false
                AnalyticsEvent.trackEvent("interstitial_fetch")
                if (!hasInterstitial())
                    fetchInterstitialCall()
            }
            //TODO does we need rewarded spam protection ?
            if (shouldFetchRewarded && timestamp - lastRewardedFetchAt >= fetchRetryTimeout) {
                lastRewardedFetchAt = timestamp
                shouldFetchRewarded = false
                AnalyticsEvent.trackEvent("rewarded_fetch")
                if (!hasRewarded())
                    fetchRewardedCall()
            }
            delay(delayValue.toDuration(DurationUnit.SECONDS))
        }
    }

    fun fetchInterstitial() {
        shouldFetchInterstitial = true
    }

    private fun fetchInterstitialCall() {
        _mediation.FetchInterstitial()
    }

    /**
     * Clears _lastRewardedAdInfo, so rewarded_tag carries empty info until the next
     * OnRewardedLoaded.
     */
    private fun fetchRewarded() {
        _lastRewardedAdInfo = ""
        shouldFetchRewarded = true
    }

    private fun fetchRewardedCall() {
        _mediation.FetchRewarded()
    }

    /**
     * Returns Show only when interstitial_reward_enabled is set and an interstitial is loaded. For
     * example, with interstitial revenue 0.02, rewarded 0.01, interstitial_reward_times 2 and a
     * counter of 0, the result is InterstitialWins. Once the counter reaches 2, the result is Skip
     * until a real rewarded impression resets the counter.
     */
    private fun getCheckRewardedInterstitial(): RewardedInterstitialResult {
        val adsSettings = remoteConfigManager.remoteConfig.ads_settings
        if (adsSettings.interstitial_reward_enabled.asBoolean) {
            val maxInterstitialAd = interstitialAd
            val maxRewardedAd = rewardedAd

            if (maxInterstitialAd != null) {
                if (maxRewardedAd == null) {
                    return RewardedInterstitialResult.Show.RewardedIsNull()
                }

                val interstitial_reward_times = adsSettings.interstitial_reward_times
                // A positive value limits how many times the interstitial can win, 0 sets no
                // limit, and a negative value never lets the interstitial win.
                if (interstitial_reward_times > 0) {
                    if (rewardedInterstitialCounter < interstitial_reward_times) {
                        if (maxInterstitialAd.revenue > maxRewardedAd.revenue) {
                            return RewardedInterstitialResult.Show.InterstitialWins()
                        }
                    }
                } else if (interstitial_reward_times == 0) {
                    if (maxInterstitialAd.revenue > maxRewardedAd.revenue) {
                        return RewardedInterstitialResult.Show.InterstitialWins()
                    }
                }
            }
        }
        return RewardedInterstitialResult.Skip()
    }

    /**
     * True for both Show cases, including when no rewarded ad is loaded.
     */
    val shouldShowRewardedInterstitial: Boolean get() = getCheckRewardedInterstitial() is RewardedInterstitialResult.Show

    fun hasRewarded(): Boolean {
        return _mediation.HasRewarded()
    }

    fun hasInterstitial(): Boolean {
        return _mediation.HasInterstitial()
    }

    /**
     * Like the other call methods, it logs, then runs the job on the work context and suspends
     * until the job finishes.
     */
    private suspend fun callRewardedDisplayedCallback(json: String) {
        val funcName = "[AdsManager][callRewardedDisplayedCallback]"
        val message = "$funcName json=$json"
        logger.logDebug(message)
        val boundCallback = RewardedDisplayedNotifier(
            json = json,
            tag = message,
        )
        withContext(coroutineContexts.work) { boundCallback.run() }
    }

    suspend fun onRewardedDisplayed(json: String) {
        callRewardedDisplayedCallback(json)
    }

    /**
     * Reports the close to the callback stored by showRewarded, then clears it so a later close
     * cannot reach the same callback again.
     */
    suspend fun callRewardedClosedCallback(rewarded: Boolean) {
        callRewardedClosedCallback(rewarded, rewardedCallback)
        rewardedCallback = null
    }

    /**
     * Uses the given callback and leaves the stored rewardedCallback untouched.
     */
    suspend fun callRewardedClosedCallback(
        rewarded: Boolean,
        callback: SayKitRewardedClosedCallback?,
    ) {
        val funcName = "[AdsManager][callRewardedClosedCallback]"
        val message = "$funcName rewarded=$rewarded"
        logger.logDebug(message)
        val boundCallback = RewardedClosedNotifier(
            callback = callback,
            rewarded = rewarded,
            tag = message,
        )
        withContext(coroutineContexts.work) { boundCallback.run() }
    }

    private suspend fun callRewardedRevenuePaidCallback(json: String) {
        val funcName = "[AdsManager][callRewardedRevenuePaidCallback]"
        val message = "$funcName json=$json"
        logger.logDebug(message)
        val boundCallback = RewardedRevenuePaidNotifier(
            json = json,
            tag = message,
        )
        withContext(coroutineContexts.work) { boundCallback.run() }
    }

    suspend fun onRewardedRevenuePaid(json: String) {
        callRewardedRevenuePaidCallback(json)
    }

    private suspend fun callBannerDisplayedCallback(json: String) {
        val funcName = "[AdsManager][callBannerDisplayedCallback]"
        val message = "$funcName json=$json"
        logger.logDebug(message)
        withContext(coroutineContexts.work) { bannerDisplayedJob(json, message) }
    }

    suspend fun onBannerDisplayed(json: String) {
        callBannerDisplayedCallback(json)
    }

    private suspend fun callBannerRevenuePaidCallback(json: String) {
        val funcName = "[AdsManager][callBannerRevenuePaidCallback]"
        val message = "$funcName json=$json"
        logger.logDebug(message)
        withContext(coroutineContexts.work) { bannerRevenuePaidLambda(json, message) }
    }

    suspend fun onBannerRevenuePaid(json: String) {
        callBannerRevenuePaidCallback(json)
    }

    /**
     * Each of these call methods builds a log tag from its arguments and runs its job on
     * coroutineContexts.work, suspending the caller until the job is done.
     */
    suspend fun callAdShownCallback(type: String, time: String, network: String, creativeId: String) {
        val funcName = "[AdsManager][callAdShownCallback]"
        val message = "$funcName type=$type, time=$time, network=$network, creativeId=$creativeId"
        logger.logDebug(message)
        withContext(coroutineContexts.work) { adShownCallbackJob(type, time, network, creativeId, message) }
    }

    suspend fun callInterstitialClosedCallback(callback: SayKitInterstitialClosedCallback?) {
        val message = "[AdsManager][callInterstitialClosedCallback]"
        logger.logDebug(message)
        withContext(coroutineContexts.work) { interstitialClosedLambda(callback, message) }
    }

    suspend fun callInterstitialDisplayedCallback(json: String) {
        val funcName = "[AdsManager][callInterstitialDisplayedCallback]"
        val message = "$funcName json=$json"
        logger.logDebug(message)
        withContext(coroutineContexts.work) { interstitialDisplayedLambda(json, message) }
    }

    suspend fun callInterstitialRevenuePaidCallback(json: String) {
        val funcName = "[AdsManager][callInterstitialRevenuePaidCallback]"
        val message = "$funcName json=$json"
        logger.logDebug(message)
        withContext(coroutineContexts.work) { interstitialRevenuePaidLambda(json, message) }
    }

    private var m_pow: Int = 2
    /**
     * The cap of delayValue, in seconds: fetchRoutine passes delayValue to
     * DurationUnit.SECONDS.
     */
    private var m_maxDelaySeconds: Int = 10 //seconds

    /**
     * Stores the ad for the revenue comparison and resets the backoff. For example, a fetch pass
     * at 100 and a load at 104 give a rewarded_loaded latency of 4.
     */
    fun OnRewardedLoaded(maxAd: MaxAd, adInfo: String, networkName: String) {
        rewardedAd = maxAd

        val timestamp = SKUtils.currentTimestamp
        val latency = timestamp - lastRewardedFetchAt;
        AnalyticsEvent.trackEvent("rewarded_loaded", param1 = latency, extra1 = adInfo)
        SayKitDebug.Log("AdsManager.OnRewardedLoadedEvent")
        CleanDelayValue();
        _currentRewardedNetwork = networkName
        _lastRewardedAdInfo = adInfo
    }

    /**
     * Only sets the flag; the reward is reported when the ad closes.
     */
    fun OnReceivedReward(adInfo: String) {
        wasRewarded = true
        eventsTracker.track("rewarded_received", paramInt3 = 0, paramString1 = adInfo)
    }

    /**
     * Resets the interstitial-for-reward counter, then records an impression of type "r" and
     * updates the period counters for the place stored by showRewarded.
     */
    fun OnRewardedShown(adInfo: String, revenue: Float) {
        rewardedInterstitialCounter = 0

        lastRewardedShowedAt = SKUtils.currentTimestamp
        AnalyticsEvent.trackEvent("rewarded_imp", extra1 = adInfo, extra2 = lastRewardedPlace)
        saveNewImpression(
            "r",
            lastRewardedShowedAt,
            revenue
        )

        updateImpression(lastRewardedPlace)
    }

    fun OnRewardedClicked() {
        _rewardedAdClicks++
    }

    /**
     * Clears the loaded ad, marks a refetch and reports the close. The callback receives whether
     * OnReceivedReward ran since the show.
     */
    suspend fun OnRewardedClosed(adInfo: String) {
        rewardedAd = null

        if (_rewardedAdClicks > 0) {
            AnalyticsEvent.trackEvent("rewarded_click", param1 = _rewardedAdClicks, extra1 = adInfo)
        }

        SayKitDebug.Log("AdsManager.OnRewardedClosedEvent")

        lastRewardedShowedAt = SKUtils.currentTimestamp
        _showingAdType = AdType.None

        fetchRewarded()

        // Time since showRewarded stamped _lastRewardedShowTimestamp. For example, a show at 200
        // and a close at 230 give 30.
        val adSpent = SKUtils.currentTimestamp - _lastRewardedShowTimestamp

        AnalyticsEvent.trackEvent("rewarded_close", param1 = adSpent, extra1 = adInfo)
        UserStateService.AddAdSpent(adSpent);

        callRewardedClosedCallback(wasRewarded)
    }

    /**
     * Marks a refetch and lengthens the backoff, so the refetch comes after a longer sleep in
     * fetchRoutine.
     */
    fun OnRewardedLoadFailed() {
        fetchRewarded()
        SayKitDebug.Log("AdsManager.OnRewardedFailedEvent")
        IncrementDelayValue()
    }

    /**
     * Values of RCAdsPlaceDTO.status checked by shouldSkipPlace. Any other status makes the place
     * skip.
     */
    private val ADS_PLACE_STATUS_OFF = "off"
    private val ADS_PLACE_STATUS_ALWAYS = "always"
    private val ADS_PLACE_STATUS_SKIP = "skip"


    /**
     * placeRequests and placeLastRequest are keyed by group name for force_impression_every.
     * placesLastEvent is keyed by place plus event name for throttling in trackPlaceEvent.
     */
    private val placeRequests = mutableMapOf<String, Int>()
    private val placeLastRequest = mutableMapOf<String, Int>()
    private val placesLastEvent = mutableMapOf<String, Int>()

    /**
     * True when the caller asked for a popup, or when the place's group popup type is Splash,
     * TimerTop or TimerBottom.
     */
    private fun IsInterstitialPlaceWithPopup(place_id: String, popup: Boolean): Boolean {
        if (popup)
            return true
        val popupType = GetPopupType(place_id)
        return popupType == EInterstitialPopupType.Splash ||
                popupType == EInterstitialPopupType.TimerTop ||
                popupType == EInterstitialPopupType.TimerBottom
    }

    // the same place event is tracked at most once per 15 seconds
    private fun trackPlaceEvent(place: String, name: String, info: String? = null) {
        // For example, place level_end with event ads_skip uses the key level_end_ads_skip. If it
        // is tracked at 100, a call at 110 is dropped and one at 115 is tracked; dropped calls do
        // not move the stored time.
        val uniquePlaceEvent = place + "_" + name
        val placeEventLastTime = placesLastEvent[uniquePlaceEvent]
        if (placeEventLastTime != null) {
            if (SKUtils.currentTimestamp - placeEventLastTime >= 15) {
                placesLastEvent[uniquePlaceEvent] = SKUtils.currentTimestamp
                AnalyticsEvent.trackEvent(name, extra1 = place, extra2 = info)
            }
        } else {
            placesLastEvent[uniquePlaceEvent] = SKUtils.currentTimestamp
            AnalyticsEvent.trackEvent(name, extra1 = place, extra2 = info)
        }
    }

    /**
     * Returns true when the place must not show. skip_for shortens the start and cooldown windows,
     * and the check never skips while remote config is not initialized.
     */
    private fun shouldSkipPlace(place: String, rewarded: Boolean, skip_for: Int): Boolean {
        if (!remoteConfigManager.isInitialized()) {
            return false
        }

        var rcAdsPlace = SKManager.remoteConfig.findAdsPlace(place)

        if (rcAdsPlace == null) {
            trackPlaceEvent(place, "ads_place_not_found")

            // An unconfigured place gets a default entry in group default: rewarded places always
            // show, and interstitial places go through the skip rules.
            rcAdsPlace = RCAdsPlaceDTO()
            if (rewarded) {
                rcAdsPlace.type = "rewarded"
                rcAdsPlace.status = ADS_PLACE_STATUS_ALWAYS;
            } else {
                rcAdsPlace.type = "interstitial"
                rcAdsPlace.status = ADS_PLACE_STATUS_SKIP;
            }
            rcAdsPlace.place = place
            rcAdsPlace.group = "default"
        }

        if (rcAdsPlace.status == ADS_PLACE_STATUS_OFF) {
            trackPlaceEvent(place, "ads_off")

            return true
        }

        if (rcAdsPlace.status == ADS_PLACE_STATUS_ALWAYS) {
            return false
        }

        // Only the skip status runs the timing rules below.
        if (rcAdsPlace.status == ADS_PLACE_STATUS_SKIP) {

            val skipParams = liveUpdatesManager.getInterstitialSkipParams()

            val skipMinPlayingTime = skipParams.minPlayingTime
            val skipShowTimeout = skipParams.showTimeout
            // When either live-update parameter is positive, the result is decided here and the
            // group rules below are never used. For example, with a 30 s timeout and the last
            // rewarded show 10 s ago, the place skips with reason timeout.
            if (skipShowTimeout > Duration.ZERO || skipMinPlayingTime > Duration.ZERO) {

                val currentTime = currentDuration.value
                if (skipShowTimeout > Duration.ZERO) {
                    if (currentTime - lastInterstitialShowedAt.seconds < skipShowTimeout || currentTime - lastRewardedShowedAt.seconds < skipShowTimeout) {
                        eventsTracker.track(
                            "interstitial_server_skip",
                            paramInt2 = skipShowTimeout.inWholeSeconds.asInt,
                            paramString1 = "timeout"
                        )
                        return true
                    }
                }
                if (skipMinPlayingTime > Duration.ZERO) {
                    val playingTime = playingTimeManager.getValue()
                    if (playingTime < skipMinPlayingTime) {
                        eventsTracker.track(
                            "interstitial_server_skip",
                            paramInt2 = skipMinPlayingTime.inWholeSeconds.asInt,
                            paramString1 = "min_ptime"
                        )
                        return true
                    }
                }
                return false
            }

            val rcAdsGroup = SKManager.remoteConfig.findAdsGroup(rcAdsPlace.group)

            // A place whose group is missing always skips.
            if (rcAdsGroup == null) {
                trackPlaceEvent(rcAdsPlace.group, "ads_group_not_found")

                return true
            }

            val localConfig = localConfig.value
            val remoteConfig = remoteConfigManager.remoteConfig
            // Smart users in a group with smart set to 1 skip while playing time is under
            // smart_interstitial_delay and the session count is at most
            // smart_interstitial_max_sessions.
            if (localConfig.enableSmartInterstitials && remoteConfig.runtime.disable_smart == 0) {
                val is_skipping_smart = rcAdsGroup.smart == 1 && storage.isSmartUser
                if (is_skipping_smart) {
                    val rcAdsSettings = remoteConfig.ads_settings
                    val currentPlayingTime = playingTimeManager.getValue()
                    if (currentPlayingTime.inWholeSeconds < rcAdsSettings.smart_interstitial_delay && AnalyticsEvent.startCount <= rcAdsSettings.smart_interstitial_max_sessions) {
                        trackPlaceEvent(rcAdsPlace.group, "ads_skip_smart", "")
                        return true
                    }
                }
            }

            val timestamp = SKUtils.currentTimestamp

            // For example, with skip_after_start at 60 and skip_for at 5, the place skips up to 55
            // units after init and passes from 56.
            if (timestamp - startedAt <= GetSkipAfterStart(rcAdsGroup) - skip_for) {

                trackPlaceEvent(place, "ads_skip_start")
                return true
            }

            // The flag is set by the check itself, so later calls to GetSkipAfterStart use
            // skip_after_start instead of skip_after_first_app_start.
            if (!AnalyticsEvent.firstInterstitialShown) {
                AnalyticsEvent.setFirstInterstitialShown(true)
                if (AnalyticsEvent.startCount <= 1 && rcAdsGroup.skip_after_first_app_start > 0)
                    AnalyticsEvent.trackEvent(
                        "sk_first_inter_shown",
                        param1 = rcAdsGroup.skip_after_first_app_start,
                        param3 = AnalyticsEvent.startCount
                    )
            }

            // Requests are counted at most once per group within 1 unit. For example, with
            // force_impression_every at 3, the third counted request forces an impression past the
            // cooldowns. updateImpression resets the count after each rewarded impression.
            if (rcAdsGroup.force_impression_every > 0) {
                var group_requests = placeRequests[rcAdsGroup.group] ?: 0
                val group_last_request = placeLastRequest[rcAdsGroup.group] ?: 0

                if (timestamp - group_last_request > 1) {
                    group_requests += 1
                    placeRequests[rcAdsGroup.group] = group_requests
                    placeLastRequest[rcAdsGroup.group] = timestamp
                }

                if (group_requests % rcAdsGroup.force_impression_every == 0) {
                    trackPlaceEvent(place, "ads_force_impression")
                    return false
                }
            }

            // For example, with skip_after_interstitial at 30, skip_after_rewarded at 20 and
            // skip_for at 0, a show needs more than 30 units since the last interstitial and more
            // than 20 since the last rewarded.
            if (timestamp - lastInterstitialShowedAt > GetSkipAfterInterstitial(rcAdsGroup.skip_after_interstitial) - skip_for && timestamp - lastRewardedShowedAt > GetSkipAfterRewarded(
                    rcAdsGroup.skip_after_rewarded
                ) - skip_for
            ) {

                // updateImpression writes the period end and impression count. For example, with a
                // duration of 600 and a limit of 3, the third impression before the period ends
                // blocks further shows until it ends.
                if (rcAdsGroup.skip_period_duration > 0) {
                    val period_end = Storage.adsGroupPeriodEnds[rcAdsGroup.group] ?: 0
                    val period_imp = Storage.adsGroupPeriodImpressions[rcAdsGroup.group] ?: 0

                    if (period_end >= timestamp && period_imp >= rcAdsGroup.skip_period_limit) {

                        trackPlaceEvent(place, "ads_skip_period")
                        return true
                    }
                }

                return false
            }

            trackPlaceEvent(place, "ads_skip")
            return true
        }

        // Reached for any status other than off, always or skip.
        return true
    }

    /**
     * Null and blank names map to fixed place names, so config lookups and events still have a
     * place.
     */
    private fun getNormalizeInterstitialPlace(rawPlace: String?): String {
        if (rawPlace == null) {
            return "ad_interstitial_null"
        }
        val place = rawPlace.trim()
        return if (place.isEmpty) "ad_interstitial_empty" else place
    }

    private fun getNormalizeRewardedPlace(rawPlace: String?): String {
        if (rawPlace == null) {
            return "ad_rewarded_null"
        }
        val place = rawPlace.trim()
        return if (place.isEmpty) "ad_rewarded_empty" else place
    }

    /**
     * Returns Disabled when the place is not configured or any error is thrown. A missing group
     * counts as show_popup 0.
     */
    private fun GetPopupType(place_id: String): EInterstitialPopupType {

        try {
            val rcAdsPlace = SKManager.remoteConfig.findAdsPlace(place_id)
            if (rcAdsPlace != null) {

                val rcAdsGroup = SKManager.remoteConfig.findAdsGroup(rcAdsPlace.group)
                val showPopup = rcAdsGroup?.show_popup ?: 0

                return EInterstitialPopupType.create(showPopup)
            }

        } catch (e: Throwable) {
            AnalyticsEvent.trackEvent("sk_exception", extra1 = "GetPopupType ${e.message}")
        }
        return EInterstitialPopupType.Disabled
    }

    fun isRealRewardedAvailable(rawPlace: String?): Boolean {
        if (!initialized) {
            return false
        }

        if (shouldSkipPlace(getNormalizeRewardedPlace(rawPlace), true, 0)) {
            return false
        }

        if (!hasRewarded()) {
            return false
        }

        return true
    }

    fun isRewardedAvailable(rawPlace: String?): Boolean {
        if (!initialized) {
            return false
        }

        if (shouldSkipPlace(getNormalizeRewardedPlace(rawPlace), true, 0)) {
            return false
        }

        // A loaded interstitial can stand in when no rewarded ad is loaded or when it pays more.
        if (getCheckRewardedInterstitial() is RewardedInterstitialResult.Show) {
            return true
        }

        if (!hasRewarded()) {
            return false
        }

        return true
    }

    /**
     * Rejects only places with status off, so it is true for unknown places and before remote
     * config is ready. It does not check for a loaded ad.
     */
    fun isRewardedPlacementAvailable(rawPlace: String?): Boolean {
        if (!initialized) {
            return false
        }
        return !isPlaceStatusOff(getNormalizeRewardedPlace(rawPlace), true)
    }

    private fun isPlaceStatusOff(place: String, rewarded: Boolean): Boolean {
        if (!remoteConfigManager.isInitialized()) {
            return false
        }

        val rcAdsPlace = SKManager.remoteConfig.findAdsPlace(place) ?: return false

        val status = rcAdsPlace.status
        if (status == ADS_PLACE_STATUS_OFF) {
            return true
        }

        return false
    }

    /**
     * Shares the backoff with rewarded failures.
     */
    fun OnInterstitialLoadFailed() {
        fetchInterstitial()
        IncrementDelayValue()
    }

    private fun GetSkipAfterInterstitial(skip_after_interstitial: Int): Int {
        return skip_after_interstitial
    }

    private fun GetSkipAfterRewarded(skip_after_rewarded: Int): Int {
        return skip_after_rewarded
    }

    /**
     * skip_after_first_app_start applies only in the first session, before the first-interstitial
     * flag is set, and only when it is positive.
     */
    private fun GetSkipAfterStart(rcAdsGroup: RCAdsGroupDTO): Int {
        if (AnalyticsEvent.startCount <= 1 && rcAdsGroup.skip_after_first_app_start > 0 && !AnalyticsEvent.firstInterstitialShown) {
            SayKitDebug.Log("AdsManager.GetSkipAfterStart: skip_after_first_app_start.")
            return rcAdsGroup.skip_after_first_app_start
        } else {
            return rcAdsGroup.skip_after_start
        }
    }


    /**
     * A premium user who still gets a banner impression is tracked separately and the banner is
     * hidden.
     */
    fun OnBannerDisplayed(
        duration: Duration,
        attempts: Int,
        adInfo: String,
        type: String
    ) {
        if (storage.isPremium) {
            eventsTracker.track("banner_premium_imp", paramString1 = adInfo, paramString2 = type)

            _mediation.hideBanner();
        } else {
            eventsTracker.track(
                "banner_imp",
                paramInt2 = attempts,
                paramInt1 = duration.inWholeSeconds.toInt(),
                paramString1 = adInfo,
                paramString2 = type
            )
        }
    }

    fun OnBannerClicked(extra: String, type: String) {
        eventsTracker.track("banner_click", paramString1 = extra, paramString2 = type)
    }

    /**
     * The floor is kept for the interstitial_tag text, and the revenue is passed to
     * liveUpdatesManager.
     */
    fun OnInterstitialLoaded(
        maxAd: MaxAd?,
        adInfo: String,
        networkName: String,
        revenue: Double,
        floor: Float?
    ) {
        interstitialAd = maxAd

        interstitialFloor = floor

        val timestamp = SKUtils.currentTimestamp
        val latency = timestamp - lastInterstitialFetchAt;

        AnalyticsEvent.trackEvent("interstitial_loaded", param1 = latency, extra1 = adInfo)

        CleanDelayValue();

        _currentInterstitialNetwork = networkName

        liveUpdatesManager.interstitialLoaded(networkName, revenue)
    }

    /**
     * Passes the cpm to purchase tracking and the impression log, then notifies
     * liveUpdatesManager.
     */
    fun saveNewImpression(type: String, time: Int, cpm: Float) {
        FBPurchaseManager.TrackCPM(cpm)

        val impression = ImpressionObject(type, time)
        ImpressionLogManager.RunSavingImpression(impression, cpm)

        liveUpdatesManager.adImpression()

    }

    /**
     * Does nothing for an unknown place or group. Otherwise it resets the group's
     * force_impression_every count and adds one impression to the current period.
     */
    fun updateImpression(place: String) {
        val rcAdsPlace = SKManager.remoteConfig.findAdsPlace(place) ?: return

        val rcAdsGroup = SKManager.remoteConfig.findAdsGroup(rcAdsPlace.group) ?: return

        val curTime = SKUtils.currentTimestamp

        placeRequests[rcAdsGroup.group] = 0

        val periodEnd = Storage.adsGroupPeriodEnds[rcAdsGroup.group] ?: 0
        var periodImp = Storage.adsGroupPeriodImpressions[rcAdsGroup.group] ?: 0

        // When the old period has ended, a new one starts now and lasts skip_period_duration. For
        // example, an impression at 1000 with a duration of 600 sets the end to 1600 and the count
        // to 1.
        if (periodEnd < curTime) {
            // Copies the map, changes one entry and assigns the whole map back through Storage.
            val adsGroupPeriodEnds = Storage.adsGroupPeriodEnds.toMutableMap()
            adsGroupPeriodEnds[rcAdsGroup.group] = curTime + rcAdsGroup.skip_period_duration
            Storage.adsGroupPeriodEnds = adsGroupPeriodEnds

            periodImp = 0
        }

        periodImp += 1
        if (periodImp < 1) {
            periodImp = 1
        }
        val adsGroupPeriodImpressions = Storage.adsGroupPeriodImpressions.toMutableMap()
        adsGroupPeriodImpressions[rcAdsGroup.group] = periodImp
        Storage.adsGroupPeriodImpressions = adsGroupPeriodImpressions

    }

    /**
     * Reports false to the stored callback and clears it, marks a refetch and resets the showing
     * type.
     */
    suspend fun OnRewardedShowFailed(errorInfo: String?, adInfo: String?) {
        rewardedAd = null
        AnalyticsEvent.trackEvent("rewarded_failed", extra1 = errorInfo, extra2 = adInfo)
        SayKitDebug.Log("AdsManager.OnRewardedShowFailed")
        callRewardedClosedCallback(false)

        fetchRewarded()

        _showingAdType = AdType.None
    }

    suspend fun OnAdShown(type: String, time: String, network: String, creativeId: String?) {
        callAdShownCallback(type, time, network, creativeId.orEmpty)
    }

    /**
     * Runs the checks in order: init, premium, place rules, memory, loaded ad, double push. It
     * returns true only once the mediation show call is issued.
     */
    fun showInterstitial(
        rawPlace: String?,
        callback: SayKitInterstitialClosedCallback?,
        showPopup: Boolean,
        countdown: Int
    ): Boolean {
        if (!initialized) {
            return false
        }

        val place = getNormalizeInterstitialPlace(rawPlace)


        if (storage.isPremium) {
            return false
        }

        // The countdown is the popup's: only a show that follows a popup has already waited it.
        if (shouldSkipPlace(place, false, if (IsInterstitialPlaceWithPopup(place, showPopup)) countdown else 0)) {
            return false
        }

        if (!IsDeviceHasEnoughMemory()) {
            return false
        }

        if (!hasInterstitial()) {
            trackPlaceEvent(place, "interstitial_not_loaded")
            return false
        }

        // A second show within 1 unit of the previous one is rejected.
        if (SKUtils.currentTimestamp - _lastInterstitialShowTimestamp <= 1) {
            return false
        }

        _showingAdType = AdType.Interstitial
        _lastInterstitialShowTimestamp = SKUtils.currentTimestamp

        trackPlaceEvent(place, "interstitial_tag", interstitialAd?.toText(floor = interstitialFloor))

        // Click counter shared with the collector launched below.
        val adClicks = Ref.IntRef()

        val collectAction = InterstitialEventsCollectLambda(
            clickCount = adClicks,
            callback = callback,
            placement = place,
        )

        // launch returns at once; the collector runs in coroutineScopeLogic alongside the show.
        coroutineScopeLogic.launch { with(collectAction) { invoke() } }

        _mediation.ShowInterstitial()
        return true
    }

    /**
     * Serves a rewarded request with the loaded interstitial. The callback goes to the collector,
     * not to rewardedCallback, and the double-push guard is the one showRewarded uses.
     */
    private fun showRewardedInterstitial(place: String, callback: SayKitRewardedClosedCallback?): Boolean {
        // prevent double pushes
        if (SKUtils.currentTimestamp - _lastRewardedShowTimestamp <= 1) {
            return false
        }

        // Marked as Interstitial, so a pause reports the interstitial network.
        _showingAdType = AdType.Interstitial
        _lastRewardedShowTimestamp = SKUtils.currentTimestamp

        // Revenue is scaled to an integer for tracking: 0.0123 becomes 1230, and a missing ad
        // gives 0.
        val iRevenue = interstitialAd?.revenue?.let { (it * 100000).roundToInt() } ?: 0
        val rRevenue = rewardedAd?.revenue?.let { (it * 100000).roundToInt() } ?: 0

        eventsTracker.track(
            "sk_interstitial_reward",
            paramInt2 = iRevenue,
            paramInt1 = rRevenue,
            paramInt3 = rewardedInterstitialCounter,
            paramString1 = interstitialAd?.toText(),
            paramString2 = rewardedAd?.toText()
        )

        trackPlaceEvent(place, "interstitial_tag", interstitialAd?.toText(true, interstitialFloor))

        val adClicks = Ref.IntRef()

        val collectAction = RewardedInterstitialEventsCollectAction(
            clickCount = adClicks,
            rewardedClosedCallback = callback,
            placement = place,
        )

        coroutineScopeLogic.launch { collectAction.run(this) }

        _mediation.ShowInterstitial()

        return true
    }

    fun showRewarded(rawPlace: String?, onCloseCallback: SayKitRewardedClosedCallback?): Boolean {
        if (!initialized) {
            return false
        }

        val place = getNormalizeRewardedPlace(rawPlace)

        if (shouldSkipPlace(place, true, 0)) {
            return false
        }

        val rewardedInterstitialResult = getCheckRewardedInterstitial()
        if (rewardedInterstitialResult is RewardedInterstitialResult.Show) {
            return when (rewardedInterstitialResult) {
                is RewardedInterstitialResult.Show.InterstitialWins -> {
                    // Counts toward interstitial_reward_times until OnRewardedShown resets it.
                    rewardedInterstitialCounter++
                    showRewardedInterstitial(place, onCloseCallback)
                }

                is RewardedInterstitialResult.Show.RewardedIsNull -> showRewardedInterstitial(place, onCloseCallback)
            }
        }

        if (!hasRewarded()) {
            trackPlaceEvent(place, "rewarded_not_loaded")
            return false
        }

        if (SKUtils.currentTimestamp - _lastRewardedShowTimestamp <= 1) return false; //prevent double pushes
        _lastRewardedShowTimestamp = SKUtils.currentTimestamp
        trackPlaceEvent(place, "rewarded_tag", _lastRewardedAdInfo)

        // Stored for the handlers: the callback and reward flag for the close, the place for
        // impression tracking, and the click count for rewarded_click.
        rewardedCallback = onCloseCallback
        lastRewardedPlace = place
        wasRewarded = false;
        _showingAdType = AdType.Rewarded;
        _rewardedAdClicks = 0;
        _mediation.ShowRewarded();
        return true
    }

    /**
     * Also stops initRoutine from showing the banner after its waits.
     */
    fun hideBanner() {
        _shouldShowBannerAfterInit = false
        _mediation.hideBanner()
    }

    /**
     * Returns without effect unless initialized, banner enabled in both configs, user not premium
     * and rateAppManager.status true. With timeouts on, bannerLoadDelay must also have passed
     * since app start.
     */
    fun showBanner() {

        if (!initialized) {
            return
        }

        if (localConfig.value.disableBanner) {
            return
        }

        if (remoteConfigManager.remoteConfig.ads_settings.banner_disabled.asBoolean) {
            return
        }

        if (storage.isPremium) {
            return
        }

        if (!rateAppManager.status) {
            return
        }

        if (localConfig.value.disableAutoBannerTimeouts) {
            _mediation.showBanner()
        } else {
            if (timeFromAppStart.value < bannerLoadDelay) {
                return
            }
            _mediation.showBanner()
        }

    }

    /**
     * False before initialization; otherwise true only when the place's group popup type is
     * Custom.
     */
    fun IsInterstitialWithCustomPopup(rawPlace: String?): Boolean {
        if (!initialized)
            return false

        val place = getNormalizeInterstitialPlace(rawPlace)
        return GetPopupType(place) == EInterstitialPopupType.Custom
    }

    /**
     * countdown is passed straight to shouldSkipPlace, while showInterstitial passes it only for
     * popup places.
     */
    fun isInterstitialAvailable(rawPlace: String?, countdown: Int = 0): Boolean {
        if (!initialized) {
            return false
        }

        val place = getNormalizeInterstitialPlace(rawPlace)

        if (storage.isPremium) {
            return false
        }

        if (shouldSkipPlace(place, false, countdown)) {
            return false
        }

        if (!IsDeviceHasEnoughMemory()) {
            return false
        }

        if (!hasInterstitial()) {
            return false
        }

        return true
    }

    /**
     * A free value of 0 or less is treated as unknown and allows the ad. For example, with
     * ads_free_memory_count at 200 and 150 free, the interstitial is skipped.
     */
    private fun IsDeviceHasEnoughMemory(): Boolean {
        if (SKManager.remoteConfig.runtime.ads_free_memory_check_enabled == 1) {
            val free = memoryInfo.free;
            if (free > 0) {
                if (free <= SKManager.remoteConfig.runtime.ads_free_memory_count) {
                    AnalyticsEvent.trackEvent("interstitial_memory_skip", param1 = free)
                    return false;
                }
            }
        }
        return true
    }
}
