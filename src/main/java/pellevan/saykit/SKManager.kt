/*
 * Runs the SDK's startup and gives the app one object for ads, analytics and crash logging.
 * Initialize starts InitRoutine on a background scope, and InitRoutine brings up services in a
 * fixed order, moving initState through Platform, RemoteConfig, Consent, Idfa, Gdpr and Done and
 * reporting each step to the registered callback. Services come from ServiceLocator through
 * delegated properties. Banner control, config timestamps and backgroundBannerSize check
 * isInitialized and do nothing or return -1 until Done. The other public methods turn nullable
 * arguments into non-null values with orEmpty and pass them to AnalyticsEvent or
 * ExternalEventManager.
 */
package pellevan.saykit

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.CrashTracker
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.ExitReasonTracker
import pellevan.saykit.common.InstallerInfoTracker
import pellevan.saykit.common.PlayerId
import pellevan.saykit.common.PowerTracker
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.common.SdkVersionsTracker
import pellevan.saykit.common.Storage
import pellevan.saykit.common.UserId
import pellevan.saykit.common.WebViewVersionTracker
import pellevan.saykit.data.RemoteConfig
import pellevan.saykit.domain.AdsManager
import pellevan.saykit.domain.AnalyticsEvent
import pellevan.saykit.domain.AttributionManager
import pellevan.saykit.domain.ExternalEventManager
import pellevan.saykit.domain.FBPurchaseManager
import pellevan.saykit.domain.ImpressionLogManager
import pellevan.saykit.domain.PlatformManager
import pellevan.saykit.domain.SKUtils
import pellevan.saykit.domain.SayKitDebug
import pellevan.saykit.domain.UserStateService
import pellevan.saykit.feature.app_update.AppUpdateManager
import pellevan.saykit.feature.consent.ConsentManager
import pellevan.saykit.feature.language.LanguageManager
import pellevan.saykit.feature.live_updates.LiveUpdatesManager
import pellevan.saykit.feature.player_prefs.PlayerPrefs
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.feature.say_catalogue.SayCatalogueManager
import pellevan.saykit.feature.tiktok.TikTokSdk
import pellevan.saykit.platform.EventsSender
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger
import pellevan.saykit.util.asInt
import pellevan.saykit.util.suspendLaunch
import pellevan.shared.common.AppInfo
import pellevan.shared.util.orEmpty

@Suppress("unused", "MemberVisibilityCanBePrivate")
object SKManager {
    /**
     * Holds the default SayKitConfig() set in the init block until Initialize replaces it with the
     * caller's config.
     */
    var config: SayKitConfig
        private set

    /**
     * Only Initialize and InitRoutine change this, and Initialize proceeds only while it is still
     * None, so a second Initialize call is ignored.
     */
    var initState: SayKitInitState
        private set

    /**
     * Public and marked JvmField, so Java callers can assign it directly;
     * setInitStateChangedCallback below writes the same field.
     */
    @JvmField
    var sayKitInitStateChangedCallback: SayKitInitStateChangedCallback? = null

    /**
     * Supplies the logic and work contexts that InitRoutine switches between and that callbacks
     * run on.
     */
    private val coroutineContexts: CoroutineContexts by ServiceLocator.coroutineContexts

    /**
     * The scope Initialize launches InitRoutine in, so Initialize returns before any startup work
     * has run.
     */
    private val coroutineScopeWork: CoroutineScope by ServiceLocator.coroutineScopeWork
    private val crashTracker: CrashTracker by ServiceLocator.crashTracker
    private val exitReasonTracker: ExitReasonTracker by ServiceLocator.exitReasonTracker
    private val sdkInfo: SdkInfo by ServiceLocator.sdkInfo
    private val remoteConfigManager: RemoteConfigManager by ServiceLocator.remoteConfigManager
    private val liveUpdatesManager: LiveUpdatesManager by ServiceLocator.liveUpdatesManager
    private val advertisingId: AdvertisingId by ServiceLocator.advertisingId
    private val playerId: PlayerId by ServiceLocator.playerId
    private val userId: UserId by ServiceLocator.userId
    private val eventsSender: EventsSender by ServiceLocator.eventsSender
    private val languageManager: LanguageManager by ServiceLocator.languageManager
    val logger: Logger by ServiceLocator.logger
    private val powerTracker: PowerTracker by ServiceLocator.powerTracker
    private val sdkVersionsTracker: SdkVersionsTracker by ServiceLocator.sdkVersionsTracker
    internal val eventsTracker: EventsTracker by ServiceLocator.eventsTracker
    private val webViewVersionTracker: WebViewVersionTracker by ServiceLocator.webViewVersionTracker
    private val installerInfoTracker: InstallerInfoTracker by ServiceLocator.installerInfoTracker
    internal val sayCatalogueManager: SayCatalogueManager by ServiceLocator.sayCatalogueManager
    private val appInfo: AppInfo by ServiceLocator.appInfo
    private val playerPrefs: PlayerPrefs by ServiceLocator.playerPrefs
    internal val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper by ServiceLocator.firebaseCrashlyticsWrapper
    private val storage: Storage by ServiceLocator.storage
    internal val consentManager: ConsentManager by ServiceLocator.consentManager
    private val tikTokSdk: TikTokSdk by ServiceLocator.tikTokSdk
    internal val appUpdateManager: AppUpdateManager by ServiceLocator.appUpdateManager

    /**
     * Set from SKUtils.currentTimestamp when Initialize starts; InitRoutine subtracts it at the
     * end to get the load duration.
     */
    private var _startInitTimeStamp: Int = 0
    /**
     * Time of the last tracked show_banner and hide_banner events. They start at 0 and are kept
     * apart so show and hide are throttled separately.
     */
    private var _lastBannerShowTimestamp: Int = 0
    private var _lastBannerHideTimestamp: Int = 0

    /**
     * Replaces the callback for later state changes only; states already reported are not sent
     * again.
     */
    fun setInitStateChangedCallback(callback: SayKitInitStateChangedCallback?) {
        sayKitInitStateChangedCallback = callback
    }

    /**
     * The crash tracker starts before config and initState get values, on the first use of
     * SKManager, so it is running before any Initialize call.
     */
    init {
        crashTracker.start()
        SayKitDebug.InitDebugLogs()
        config = SayKitConfig()
        initState = SayKitInitState.None
    }

    /**
     * Returns -1 until initState is Done; after that it comes from PlatformManager.
     */
    val backgroundBannerSize: Int
        get() {
            if (!isInitialized) {
                logger.logDebug("[SKManager][backgroundBannerSize] SayKit is not initialized")
                return -1
            }

            return PlatformManager.getBackgroundBannerSize()
        }

    /**
     * Reads the manager's current config on each access; SKManager keeps no copy.
     */
    val remoteConfig: RemoteConfig
        get() = remoteConfigManager.remoteConfig

    /**
     * True only in the Done state. Done is set before fetchRoutine, liveUpdatesManager.init and
     * the later trackers run, so true here does not mean those steps have finished.
     */
    @get:JvmName("getIsInitialized")
    val isInitialized: Boolean
        get() = initState == SayKitInitState.Done

    /**
     * A null key or value is sent as the result of orEmpty and is not skipped.
     */
    fun SetFirebaseUserProperty(key: String?, value: String?) {
        ExternalEventManager.SetFirebaseUserProperty(key.orEmpty, value.orEmpty)
    }

    fun LogFirebaseEvent(
        eventName: String?,
        valueToSum: Float,
        parameters: Bundle?,
    ) {
        ExternalEventManager.TrackFullFirebaseEvent(eventName.orEmpty, valueToSum, parameters)
    }

    fun LogCrashlytics(message: String?) {
        ExternalEventManager.LogCrashlytics(message.orEmpty)
    }

    /**
     * Unlike the string methods around it, a null throwable drops the call entirely instead of
     * passing a substitute.
     */
    fun LogCrashlyticsException(throwable: Throwable?) {
        throwable?.let { ExternalEventManager.LogCrashlyticsException(it) }
    }

    fun SetCrashlyticsParam(paramName: String?, paramValue: String?) {
        ExternalEventManager.SetCrashlyticsParam(paramName.orEmpty, paramValue.orEmpty)
    }

    fun LogFacebookEvent(
        eventName: String?,
        valueToSum: Float,
        parameters: Bundle?,
    ) {
        ExternalEventManager.TrackFullFacebookEvent(eventName.orEmpty, valueToSum, parameters)
    }

    /**
     * Initialize calls this after moving the state to Platform, so the first callback reports
     * Platform. Each later state is set and then reported, and the steps between are awaited in
     * order unless they are started through suspendLaunch.
     */
    suspend fun InitRoutine(config: SayKitConfig, environmentParams: String?) {
        callInitStateChangedCallback(initState)

        // The sender starts with the app key before the first eventsTracker.track call below.
        eventsSender.startSending(config.appKey)
        ExternalEventManager.Init()
        advertisingId.init()
        // The player id comes from the caller's config, and the user id is updated with no
        // argument.
        playerId.update(config.playerId)
        userId.update()
        ImpressionLogManager.Init()
        // The local config, keyed by app key and app version name, is loaded before loadFromInit
        // fetches the remote one.
        remoteConfigManager.initLocalConfig(config.appKey, appInfo.version.name)
        eventsTracker.track(
            "sk_version_native",
            paramInt1 = sdkInfo.code,
            paramString1 = sdkInfo.name
        )
        webViewVersionTracker.track()

        initState = SayKitInitState.RemoteConfig
        callInitStateChangedCallback(initState)

        // loadFromInit is awaited, so the interstitial and rewarded floors passed to
        // liveUpdatesManager are read from the config it produced.
        remoteConfigManager.loadFromInit()
        remoteConfigManager.remoteConfig.ads_settings.let {
            liveUpdatesManager.updateFloors(it.maxsdk_interstitial_floor, it.maxsdk_rewarded_floor)
        }

        // App update and consent init run on the logic context, and InitRoutine waits for each to
        // return before reporting the next state.
        withContext(coroutineContexts.logic) {
            appUpdateManager.init()
        }

        initState = SayKitInitState.Consent
        callInitStateChangedCallback(initState)

        withContext(coroutineContexts.logic) {
            consentManager.init()
        }

        initState = SayKitInitState.Idfa
        callInitStateChangedCallback(initState)

        // TikTok init runs in the Idfa state, before the ads routine starts.
        tikTokSdk.init()

        // The ads init routine is started here, and waitInitialization further down suspends until
        // it is ready before Done is set.
        suspendLaunch {
            AdsManager.initRoutine()
        }

        AnalyticsEvent.init()
        // paramInt2 records whether loadFromInit got the config from the network (1) or not (0),
        // via asInt.
        eventsTracker.track(
          "app_start",
          paramInt1 = sdkInfo.code,
          paramInt2 = remoteConfigManager.loadedFromNetwork.asInt,
          paramString1 = SKUtils.GetSayKitConfig(config),
          tag = environmentParams.orEmpty(),
        )
        languageManager.trackLanguage()
        AnalyticsEvent.trackNotificationStart()
        AnalyticsEvent.trackAppUpdate()
        AnalyticsEvent.trackVersionUpdate()

        // The SDK asks for notification permission itself only when the app has not said it will
        // make the request.
        if (!config.customNotificationRequest) {
            suspendLaunch(coroutineContexts.logic) {
                PlatformManager.requestNotificationPermission()
            }
        }

        // The state stays Gdpr while AdsManager.waitInitialization suspends, so callers see Done
        // only once ads are ready.
        initState = SayKitInitState.Gdpr
        callInitStateChangedCallback(initState)

        AdsManager.waitInitialization()

        initState = SayKitInitState.Done
        callInitStateChangedCallback(initState)

        // Fetching ads starts only after Done has been reported.
        suspendLaunch {
            AdsManager.fetchRoutine()
        }

        liveUpdatesManager.init()
        PlatformManager.initAfterGdpr()
        AttributionManager.RunAttribution()
        FBPurchaseManager.Initialize()
        sdkVersionsTracker.track()
        ExternalEventManager.TrackFirebaseId()
        installerInfoTracker.track()
        exitReasonTracker.track()
        UserStateService.SessionStart()

        // Zero or above is tracked, and a negative value sends nothing. Example: 0 sends
        // override_segment with paramInt1 0, and -1 sends no event.
        if (config.overrideAnalyticSegment >= 0) {
            eventsTracker.track("override_segment", paramInt1 = config.overrideAnalyticSegment)
        }

        // Read again here so the runtime flags below come from the config that loadFromInit
        // produced.
        val remoteConfig = remoteConfigManager.remoteConfig

        if (remoteConfig.runtime.debugMode) {
            eventsTracker.track("debug")
        }

        // Only the exact value 0 starts the power tracker, and any other value leaves it off.
        if (remoteConfig.runtime.device_power_manager_disabled == 0) {
            powerTracker.init()
        }

        suspendLaunch(coroutineContexts.logic) {
            sayCatalogueManager.init()
        }

        playerPrefs.trackSize()

        // The duration is measured from the stamp set in Initialize. Example: started at 500 and
        // ended at 512 gives total 12 in currentTimestamp units.
        val end = SKUtils.currentTimestamp
        val total = end - _startInitTimeStamp

        AnalyticsEvent.trackSayKitLoadDuration(total)
    }

    /**
     * The callback field is read when the call runs on the work context, so a callback set during
     * startup gets only the states reported after that.
     */
    private suspend fun callInitStateChangedCallback(state: SayKitInitState) {
        logger.logDebug("[SKManager][callInitStateChangedCallback]")
        withContext(coroutineContexts.work) {
            sayKitInitStateChangedCallback?.invoke(state)
        }
    }

    /**
     * Only the first call does anything. The state moves from None to Platform here, before the
     * launch, so a second call made while InitRoutine is still running sees Platform and returns.
     */
    fun Initialize(config: SayKitConfig, environmentParams: String?) {
        if (initState != SayKitInitState.None) {
            SayKitDebug.Log("SayKit init was started earlier.")
            return
        }

        initState = SayKitInitState.Platform
        _startInitTimeStamp = SKUtils.currentTimestamp
        this.config = config

        coroutineScopeWork.launch {
            InitRoutine(config, environmentParams)
        }
    }

    /**
     * The banner is shown whenever the SDK is initialized. Only calls with isExternalCall true can
     * send show_banner, so the default internal calls from DisablePremium send nothing.
     */
    fun ShowBanner(isExternalCall: Boolean = false) {
        if (!isInitialized) {
            return
        }

        AdsManager.showBanner()

        if (!isExternalCall) {
            return
        }

        // Repeated external calls within one unit of currentTimestamp still show the banner,
        // but they do not send show_banner again. Example: last sent at 100, a call at 101 is
        // skipped, and a call at 102 is tracked. The stamp moves only when the event is sent.
        if (SKUtils.currentTimestamp - _lastBannerShowTimestamp <= 1) {
            return
        }

        AnalyticsEvent.trackEvent("show_banner")
        _lastBannerShowTimestamp = SKUtils.currentTimestamp
    }

    /**
     * Works like ShowBanner, but with its own hide stamp and the same one-unit throttle, so a hide
     * right after a show is still tracked.
     */
    fun HideBanner(isExternalCall: Boolean = false) {
        if (!isInitialized) {
            return
        }

        AdsManager.hideBanner()

        if (!isExternalCall) {
            return
        }

        if (SKUtils.currentTimestamp - _lastBannerHideTimestamp <= 1) {
            return
        }

        AnalyticsEvent.trackEvent("hide_banner")
        _lastBannerHideTimestamp = SKUtils.currentTimestamp
    }

    /**
     * Returns -1 until Done, then vip_expire_at from the runtime section of the remote config.
     */
    fun GetSubscriptionExpirationTimestamp(): Int {
        if (!isInitialized) {
            return -1
        }

        return remoteConfigManager.remoteConfig.runtime.vip_expire_at
    }

    /**
     * Returns -1 until Done, then the runtime timestamp from the remote config.
     */
    fun GetRequestConfigTimestamp(): Int {
        if (!isInitialized) {
            return -1
        }

        return remoteConfigManager.remoteConfig.runtime.timestamp
    }

    /**
     * The premium flag is stored even before init, although HideBanner returns early then. The
     * internal HideBanner call sends no hide_banner, only premium_enabled.
     */
    fun EnablePremium() {
        storage.isPremium = true
        HideBanner()
        AnalyticsEvent.trackEvent("premium_enabled")
    }

    /**
     * Mirrors EnablePremium: it clears the flag, shows the banner without a show_banner event and
     * tracks premium_disabled.
     */
    fun DisablePremium() {
        storage.isPremium = false
        ShowBanner()
        AnalyticsEvent.trackEvent("premium_disabled")
    }

    /**
     * Every nullable string goes through orEmpty, and the four ints are passed unchanged.
     */
    fun TrackEvent(
        eventName: String?,
        param1: Int,
        param2: Int,
        param3: Int,
        param4: Int,
        extra1: String?,
        extra2: String?,
        tag: String?,
    ) {
        AnalyticsEvent.trackEvent(
            eventName.orEmpty, param1, param2, param3, param4, extra1.orEmpty, extra2.orEmpty, tag.orEmpty
        )
    }

    /**
     * Passes extra before place to the tracker, the reverse of this method's own order; the three
     * methods after it do the same.
     */
    fun TrackHardIncome(amount: Int, total: Int, place: String?, extra: String?) {
        AnalyticsEvent.trackHardIncome(
            "hard_income", amount, total, extra.orEmpty, place.orEmpty
        )
    }

    fun TrackHardOutcome(amount: Int, total: Int, place: String?, extra: String?) {
        AnalyticsEvent.trackHardOutcome(
            "hard_outcome", amount, total, extra.orEmpty, place.orEmpty
        )
    }

    fun TrackSoftIncome(amount: Int, total: Int, place: String?, extra: String?) {
        AnalyticsEvent.trackSoftIncome(
            "soft_income", amount, total, extra.orEmpty, place.orEmpty
        )
    }

    fun TrackSoftOutcome(amount: Int, total: Int, place: String?, extra: String?) {
        AnalyticsEvent.trackSoftOutcome(
            "soft_outcome", amount, total, extra.orEmpty, place.orEmpty
        )
    }

    /**
     * The String and Map forms of each chunk method differ in null handling: strings go through
     * orEmpty, and a null map is passed on as null.
     */
    fun TrackChunkStarted(
        name: String?, sequenceNumber: Int, params: String?
    ) {
        AnalyticsEvent.trackChunkStarted(name.orEmpty, sequenceNumber, params.orEmpty)
    }

    fun TrackChunkStarted(
        name: String?, sequenceNumber: Int, customData: Map<String, Any>?
    ) {
        AnalyticsEvent.trackChunkStarted(name.orEmpty, sequenceNumber, customData)
    }

    fun TrackChunkCompleted(
        params: String?
    ) {
        AnalyticsEvent.trackChunkCompleted(params.orEmpty)
    }

    fun TrackChunkCompleted(
        params: Map<String, Any>?
    ) {
        AnalyticsEvent.trackChunkCompleted(params)
    }

    fun TrackChunkFailed(
        params: String?
    ) {
        AnalyticsEvent.trackChunkFailed(params.orEmpty)
    }

    fun TrackChunkFailed(
        params: Map<String, Any>?
    ) {
        AnalyticsEvent.trackChunkFailed(params)
    }

    fun TrackItem(
        item: String?,
        ownedItems: Int,
        params: String?,
        sourceId: SayKitItemSourceType
    ) {
        AnalyticsEvent.trackItem(
            item.orEmpty, ownedItems, params.orEmpty, sourceId
        )
    }

    /**
     * In the Map form, sourceId comes before params, while the String form takes params before
     * sourceId.
     */
    fun TrackItem(
        item: String?,
        ownedItems: Int,
        sourceId: SayKitItemSourceType,
        params: Map<String, Any?>?
    ) {
        AnalyticsEvent.trackItem(
            item.orEmpty, ownedItems, sourceId, params
        )
    }

    fun TrackItemLoss(
        item: String?,
        ownedItems: Int,
        params: String?,
        sourceId: SayKitItemSourceType
    ) {
        AnalyticsEvent.trackItemLoss(
            item.orEmpty, ownedItems, params.orEmpty, sourceId
        )
    }

    fun TrackItemLoss(
        item: String?,
        ownedItems: Int,
        sourceId: SayKitItemSourceType,
        params: Map<String, Any?>?
    ) {
        AnalyticsEvent.trackItemLoss(
            item.orEmpty, ownedItems, sourceId, params
        )
    }

    fun TrackTutorialStep(name: String?, step: String?) {
        AnalyticsEvent.trackTutorialStep(name.orEmpty, step.orEmpty)
    }

    /**
     * The screen name goes in extra1 of a generic screen event.
     */
    fun TrackScreen(screen: String?) {
        AnalyticsEvent.trackEvent("screen", extra1 = screen.orEmpty)
    }

    /**
     * Example: screen "menu" and element "play" give "menu:play"; a null or empty screen gives
     * just "play"; a null element with screen "menu" gives "menu:".
     */
    fun TrackClick(screen: String?, element: String?) {
        val screenOrEmpty = screen.orEmpty
        val elementOrEmpty = element.orEmpty

        val clickName = if (screenOrEmpty.isNotEmpty()) "$screenOrEmpty:$elementOrEmpty" else elementOrEmpty
        AnalyticsEvent.trackEvent("click", extra1 = clickName)
    }

    /**
     * Level methods pass tag, level, score, extra1, number and extra2 in the tracker's order; only
     * the strings are changed, with orEmpty.
     */
    fun TrackLevelStarted(tag: String?, level: Int, score: Int, extra1: String?, number: Int, extra2: String?) {
        AnalyticsEvent.trackLevelStarted(
            tag.orEmpty, level, score, extra1.orEmpty, number, extra2.orEmpty
        )
    }

    fun TrackLevelCompleted(tag: String?, level: Int, score: Int, extra1: String?, number: Int, extra2: String?) {
        AnalyticsEvent.trackLevelCompleted(
            tag.orEmpty, level, score, extra1.orEmpty, number, extra2.orEmpty
        )
    }

    fun TrackLevelFailed(tag: String?, level: Int, score: Int, extra1: String?, number: Int, extra2: String?) {
        AnalyticsEvent.trackLevelFailed(
            tag.orEmpty, level, score, extra1.orEmpty, number, extra2.orEmpty
        )
    }

    /**
     * The extra-level methods take number and score in a different order from the level methods,
     * so check each signature before adding arguments.
     */
    fun TrackLevelExtraStarted(tag: String?, number: Int, extra1: String?, extra2: String?) {
        AnalyticsEvent.trackLevelExtraStarted(
            tag.orEmpty, number, extra1.orEmpty, extra2.orEmpty
        )
    }

    fun TrackLevelExtraCompleted(tag: String?, score: Int, number: Int, extra1: String?, extra2: String?) {
        AnalyticsEvent.trackLevelExtraCompleted(
            tag.orEmpty, score, number, extra1.orEmpty, extra2.orEmpty
        )
    }

    fun TrackLevelExtraFailed(tag: String?, score: Int, number: Int, extra1: String?, extra2: String?) {
        AnalyticsEvent.trackLevelExtraFailed(
            tag.orEmpty, score, number, extra1.orEmpty, extra2.orEmpty
        )
    }

    /**
     * The stage methods send to trackStageStarted, trackStageCompleted and trackStageFailed,
     * without the Level part of their own names.
     */
    fun TrackLevelStageStarted(tag: String?, number: Int, extra1: String?, extra2: String?) {
        AnalyticsEvent.trackStageStarted(
            tag.orEmpty, number, extra1.orEmpty, extra2.orEmpty
        )
    }

    fun TrackLevelStageCompleted(tag: String?, number: Int, score: Int, extra1: String?, extra2: String?) {
        AnalyticsEvent.trackStageCompleted(
            tag.orEmpty, number, score, extra1.orEmpty, extra2.orEmpty
        )
    }

    fun TrackLevelStageFailed(tag: String?, number: Int, score: Int, extra1: String?, extra2: String?) {
        AnalyticsEvent.trackStageFailed(
            tag.orEmpty, number, score, extra1.orEmpty, extra2.orEmpty
        )
    }

    fun TrackInterstitialOffer(place: String?, extra: String?) {
        // place is mapped with orEmpty like extra, so a null place is throttled and sent as "". The
        // same applies to TrackRewardedOffer.
        AnalyticsEvent.trackInterstitialOffer(place.orEmpty, extra.orEmpty)
    }

    fun TrackRewardedOffer(place: String?, extra: String?) {
        AnalyticsEvent.trackRewardedOffer(place.orEmpty, extra.orEmpty)
    }
}
