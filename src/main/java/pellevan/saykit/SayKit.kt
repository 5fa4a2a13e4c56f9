/*
 * Exposes the SDK's public API as one Kotlin object whose members carry @JvmStatic, so Java and
 * engine bridges can call them as static methods. Most members either read a value from a service,
 * forward the call to SKManager, AdsManager or another manager, or launch work on the shared
 * coroutineScopeLogic and return at once. Services are obtained through property delegates held by
 * ServiceLocator. attachActivity hands ServiceLocator the Application and records the current
 * activity, and initIfNeeded passes the SDK config to SKManager. The consent calls check
 * SKManager.isInitialized before they touch consentManager. Nested objects group version data,
 * runtime device data, debug tools, callback setters and calls outside the public surface.
 */
package pellevan.saykit

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.LifecycleOwner
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.AppVersionWithSegment
import pellevan.saykit.common.CurrentSession
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.DeviceInfo
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.MemoryInfo
import pellevan.saykit.common.MemoryTracker
import pellevan.saykit.common.PlayerId
import pellevan.saykit.common.PowerTracker
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.common.Storage
import pellevan.saykit.common.UserId
import pellevan.saykit.coroutines.CheckPurchaseLambda
import pellevan.saykit.coroutines.ConsentRevokeAction
import pellevan.saykit.coroutines.DisablePremiumLambda
import pellevan.saykit.coroutines.EnablePremiumLambda
import pellevan.saykit.coroutines.InAppOfferTrackLambda
import pellevan.saykit.coroutines.LiveServerRequestLambda
import pellevan.saykit.coroutines.MemoryTrackLambda
import pellevan.saykit.coroutines.NotificationInitLambda
import pellevan.saykit.coroutines.OpenSubscriptionsLambda
import pellevan.saykit.coroutines.OpenSupportPageLambda
import pellevan.saykit.coroutines.OverrideLanguageLambda
import pellevan.saykit.coroutines.RequestConfigMigrationLambda
import pellevan.saykit.coroutines.UpdateExperimentDeviceIdAction
import pellevan.saykit.coroutines.UpdatePlayerIdAction
import pellevan.saykit.domain.AdsManager
import pellevan.saykit.domain.AnalyticsEvent
import pellevan.saykit.domain.NotificationManager
import pellevan.saykit.domain.PlatformManager
import pellevan.saykit.domain.UserStateService
import pellevan.saykit.feature.consent.ConsentManager
import pellevan.saykit.feature.google_play_subscriptions.GooglePlaySubscriptions
import pellevan.saykit.feature.language.LanguageManager
import pellevan.saykit.feature.live_requests.LiveRequestsManager
import pellevan.saykit.feature.localization.LocalizationManager
import pellevan.saykit.feature.playing_time.PlayingTimeManager
import pellevan.saykit.feature.purchase.checker.PurchaseChecker
import pellevan.saykit.feature.rate_app.RateAppManager
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.feature.say_catalogue.SayCatalogueManager
import pellevan.saykit.feature.support_page.SupportPage
import pellevan.saykit.platform.FacebookSdkWrapper
import pellevan.saykit.util.CurrentActivity
import pellevan.shared.common.AppInfo
import pellevan.shared.util.getOrEmpty
import pellevan.shared.util.initSharedModule

/**
 * The members here are called from outside this module, for example from Java or an engine bridge,
 * so the IDE's unused warnings are silenced for the whole object.
 */
@Suppress("unused")
object SayKit {
    /**
     * Each service below is a delegated property backed by an object from ServiceLocator, so every
     * read goes through that delegate and not through a field assigned in SayKit. The internal
     * ones are shared with other classes in this module, while the private ones are reached only
     * through the members of SayKit.
     */
    private val advertisingId: AdvertisingId        by ServiceLocator.advertisingId
    private val appInfo: AppInfo                    by ServiceLocator.appInfo
    private val appVersionWithSegment: AppVersionWithSegment by ServiceLocator.appVersionWithSegment
    internal val consentManager: ConsentManager     by ServiceLocator.consentManager
    private val coroutineScopeLogic: CoroutineScope by ServiceLocator.coroutineScopeLogic
    private val currentSession: CurrentSession      by ServiceLocator.currentSession
    private val deviceId: DeviceId                  by ServiceLocator.deviceId
    private val deviceInfo: DeviceInfo              by ServiceLocator.deviceInfo
    internal val experimentDeviceId: ExperimentDeviceId by ServiceLocator.experimentDeviceId
    private val facebookSdkWrapper: FacebookSdkWrapper by ServiceLocator.facebookSdkWrapper
    internal val googlePlaySubscriptions: GooglePlaySubscriptions by ServiceLocator.googlePlaySubscriptions
    internal val languageManager: LanguageManager   by ServiceLocator.languageManager
    internal val liveRequestsManager: LiveRequestsManager by ServiceLocator.liveRequestsManager
    internal val localConfig: LocalConfig           by ServiceLocator.localConfig
    private val localizationManager: LocalizationManager by ServiceLocator.localizationManager
    private val memoryInfo: MemoryInfo              by ServiceLocator.memoryInfo
    internal val memoryTracker: MemoryTracker       by ServiceLocator.memoryTracker
    internal val playerId: PlayerId                 by ServiceLocator.playerId
    private val playingTimeManager: PlayingTimeManager by ServiceLocator.playingTimeManager
    private val powerTracker: PowerTracker          by ServiceLocator.powerTracker
    internal val purchaseChecker: PurchaseChecker   by ServiceLocator.purchaseChecker
    private val rateAppManager: RateAppManager      by ServiceLocator.rateAppManager
    internal val remoteConfigManager: RemoteConfigManager by ServiceLocator.remoteConfigManager
    internal val sayCatalogueManager: SayCatalogueManager by ServiceLocator.sayCatalogueManager
    private val sdkInfo: SdkInfo                    by ServiceLocator.sdkInfo
    private val storage: Storage                    by ServiceLocator.storage
    internal val supportPage: SupportPage           by ServiceLocator.supportPage
    internal val userId: UserId                     by ServiceLocator.userId

    /**
     * Version codes and names are computed getters, so each read asks appInfo,
     * appVersionWithSegment or sdkInfo again rather than caching the value.
     */
    object Version {
        object App {
            @JvmStatic
            val code get() = appInfo.version.code
            /**
             * full comes from appVersionWithSegment and original from appInfo.version.name, so the
             * two can differ. RuntimeInfo.appVersion returns the same source as original.
             */
            object Name {
                @JvmStatic
                val full get() = appVersionWithSegment.value
                @JvmStatic
                val original get() = appInfo.version.name
            }
        }

        object Sdk {
            @JvmStatic
            val code get()                          = sdkInfo.code
            @JvmStatic
            val name get()                          = sdkInfo.name
        }
    }

    /**
     * The advertisingId and deviceId getters are written as SayKit.advertisingId and
     * SayKit.deviceId. Inside this object a bare name would refer to RuntimeInfo's own property
     * and make its getter read itself.
     */
    object RuntimeInfo {
        @JvmStatic
        val advertisingId get()                     = SayKit.advertisingId.value
        @JvmStatic
        val appVersion get()                        = appInfo.version.name
        @JvmStatic
        val deviceId get()                          = SayKit.deviceId.value
        @JvmStatic
        val deviceModel get()                       = deviceInfo.name
        @JvmStatic
        val deviceOs get()                          = deviceInfo.os
        /**
         * Reports the system language held by languageManager, which is a separate value from
         * currentLanguage further down.
         */
        @JvmStatic
        val language get()                          = languageManager.systemLanguage.code
    }

    /**
     * Read from SKManager on every access; nothing is stored here.
     */
    @JvmStatic
    val backgroundBannerSize: Int
        get() = SKManager.backgroundBannerSize

    /**
     * The generic bounds require a single object that is at once an Activity, an
     * ActivityResultRegistryOwner and a LifecycleOwner, which a ComponentActivity subclass
     * satisfies. ServiceLocator is initialised with the Application before CurrentActivity is
     * updated, and the delegated services above come from ServiceLocator.
     */
    @JvmStatic
    fun <T> attachActivity(activity: T) where T : Activity, T : ActivityResultRegistryOwner, T : LifecycleOwner {
        ServiceLocator.init(activity.application)
        CurrentActivity.update(activity)
    }

    /**
     * The check runs in a coroutine on coroutineScopeLogic, so this returns before any result
     * exists. Results reach the caller only through productInfoCallback, and a null callback
     * leaves nothing to receive them.
     */
    @JvmStatic
    fun checkInAppProduct(
        productJson: String?,
        productInfoCallback: SayKitInAppProductCallback?
    ) {
        coroutineScopeLogic.launch {
            CheckPurchaseLambda(productJson, productInfoCallback).run()
        }
    }

    /**
     * Fire-and-forget, like enablePremium: the premium flag that isPremium reads from storage may
     * still hold its old value right after this returns.
     */
    @JvmStatic
    fun disablePremium() {
        coroutineScopeLogic.launch { DisablePremiumLambda().run() }
    }

    @JvmStatic
    fun enablePremium() {
        coroutineScopeLogic.launch { EnablePremiumLambda().run() }
    }

    @JvmStatic
    val currentLanguage
        get() = languageManager.currentLanguage

    @JvmStatic
    fun getFreeMemory()                             = memoryInfo.free

    @JvmStatic
    fun getGameSettingsJson()                       = remoteConfigManager.remoteConfig.gameSettingsJson

    /**
     * Returns false until SKManager reports that it is initialised, and consentManager is not read
     * at all before then. After initialisation it returns consentManager.granted.
     */
    @JvmStatic
    fun getGdprStatus(): Boolean =
        if (SKManager.isInitialized) consentManager.granted else false

    @JvmStatic
    fun getInitState()                              = SKManager.initState

    @JvmStatic
    fun getNotificationToken()                      = NotificationManager.notificationToken

    /**
     * playingTimeManager returns a Duration. inWholeSeconds drops the fraction toward zero, so
     * 90.7 seconds gives 90. The result is then narrowed from Long to Int.
     */
    @JvmStatic
    fun getPlayingTime()                            = playingTimeManager.getValue().inWholeSeconds.toInt()

    @JvmStatic
    fun getPrivacyPolicyLink()                      = PlatformManager.GetPrivacyPolicyLink()

    @JvmStatic
    fun getRateAppStatus()                          = rateAppManager.status

    @JvmStatic
    fun getRemoteConfigPath()                       = remoteConfigManager.cachePath

    /**
     * The capitalised SKManager and PlatformManager calls in this object are simple pass-throughs;
     * their results are returned unchanged.
     */
    @JvmStatic
    fun getRequestConfigTimestamp()                 = SKManager.GetRequestConfigTimestamp()

    @JvmStatic
    fun getSessionId()                              = currentSession.value

    @JvmStatic
    fun getSubscriptionExpirationTimestamp()        = SKManager.GetSubscriptionExpirationTimestamp()

    @JvmStatic
    fun getTotalMemory()                            = memoryInfo.total

    /**
     * A null key is turned into a non-null String by getOrEmpty before it reaches
     * localizationManager, so this never passes null to the manager.
     */
    @JvmStatic
    fun hasLocalization(key: String?): Boolean {
        return localizationManager.hasLocalization(key.getOrEmpty())
    }

    @JvmStatic
    fun getLocalization(
        key: String?,
        defaultText: String? = null,
        arg0: String? = null,
        arg1: String? = null,
        arg2: String? = null,
        arg3: String? = null,
    ): SayKitLocalization {
        return localizationManager.getLocalization(key.getOrEmpty(),
            defaultText, arg0, arg1, arg2, arg3)
    }

    /**
     * hideBanner and showBanner both pass true to SKManager. The public API offers no way to pass
     * false.
     */
    @JvmStatic
    fun hideBanner()                                = SKManager.HideBanner(true)

    /**
     * Forwards the config and the optional environment JSON to SKManager.Initialize.
     * getGdprStatus, isGdprApplicable and revokeGdprConsent depend on SKManager.isInitialized
     * becoming true afterwards.
     */
    @JvmStatic
    fun initIfNeeded(config: SayKitConfig, environmentJson: String? = null) = SKManager.Initialize(config, environmentJson)

    @JvmStatic
    fun initSharedModule(activity: Activity) = activity.initSharedModule()

    @JvmStatic
    fun isFacebookSdkInitialized(): Boolean {
        return facebookSdkWrapper.isInitialized
    }

    /**
     * Uses the same initialisation gate as getGdprStatus: false before SKManager is initialised,
     * otherwise consentManager.available.
     */
    @JvmStatic
    fun isGdprApplicable(): Boolean {
        return if (SKManager.isInitialized) consentManager.available else false
    }

    /**
     * A price of 0 is sent when the caller gives none; place may be null and is forwarded as is.
     */
    @JvmStatic
    fun isInterstitialAvailable(place: String?, price: Int = 0) =
        AdsManager.isInterstitialAvailable(place, price)

    @JvmStatic
    fun isInterstitialWithCustomPopup(controlName: String?) =
        AdsManager.IsInterstitialWithCustomPopup(controlName)

    /**
     * Reads storage directly, so a change made by enablePremium or disablePremium is visible only
     * after that launched coroutine has finished.
     */
    @JvmStatic
    fun isPremium()                                 = storage.isPremium

    @JvmStatic
    fun isRewardedAvailable(place: String?)         = AdsManager.isRewardedAvailable(place)

    @JvmStatic
    fun isRewardedPlacementAvailable(place: String?)
            = AdsManager.isRewardedPlacementAvailable(place)

    @JvmStatic
    fun logCrashlytics(text: String?)               = SKManager.LogCrashlytics(text)

    @JvmStatic
    fun logFacebookEvent(
        eventName: String?,
        valueToSum: Float                           = 0.0f,
        kvp: Bundle?                                = null
    ) = SKManager.LogFacebookEvent(eventName, valueToSum, kvp)

    @JvmStatic
    fun logFirebaseEvent(
        eventName: String?,
        idAfter: Float                              = 0.0f,
        kvp: Bundle?                                = null
    ) = SKManager.LogFirebaseEvent(eventName, idAfter, kvp)

    @JvmStatic
    fun logCrashlyticsException(exception: Throwable?) = SKManager.LogCrashlyticsException(exception)

    @JvmStatic
    fun openGooglePlaySubscriptionCenter(productId: String?) {
        coroutineScopeLogic.launch { OpenSubscriptionsLambda(productId).run() }
    }

    /**
     * A random UUID is created on the calling thread, handed to the launched block and returned at
     * once. The page is opened only later in the coroutine, so the returned id is the only link
     * between this call and whatever that block does with it.
     */
    @JvmStatic
    fun openSupportPage(url: String? = null): String {
        val requestId = UUID.randomUUID().toString()
        coroutineScopeLogic.launch(block = OpenSupportPageLambda(requestId, url))
        return requestId
    }

    /**
     * A null language returns without launching anything; otherwise the change is applied
     * asynchronously, so currentLanguage can still show the old value just after this returns.
     */
    @JvmStatic
    fun overrideLanguage(language: SayKitLanguage?) {
        language ?: return
        coroutineScopeLogic.launch(block = OverrideLanguageLambda(language))
    }

    @JvmStatic
    fun requestConfigMigration(jsonVersion: String?) {
        coroutineScopeLogic.launch(block = RequestConfigMigrationLambda(jsonVersion))
    }

    /**
     * The request runs inside the launched coroutine; with() makes the request object the receiver
     * so that its invoke runs there, and any answer arrives only through callback.
     */
    @JvmStatic
    fun requestLiveServer(
        action: String?,
        extra: String?,
        callback: SayKitRequestLiveServerCallback?
    ) {
        coroutineScopeLogic.launch {
            with(LiveServerRequestLambda(action, extra, callback)) { invoke() }
        }
    }

    @JvmStatic
    fun requestNotificationToken() {
        coroutineScopeLogic.launch { with(NotificationInitLambda()) { invoke() } }
    }

    /**
     * Runs synchronously on the caller's thread, unlike most requests here that go through
     * coroutineScopeLogic.
     */
    @JvmStatic
    fun requestRemoteConfigUpdate() = remoteConfigManager.requestManualConfigUpdate()

    /**
     * Before SKManager is initialised the call is dropped: no coroutine is launched and no retry
     * is kept for later.
     */
    @JvmStatic
    fun revokeGdprConsent() {
        if (SKManager.isInitialized) {
            coroutineScopeLogic.launch { ConsentRevokeAction().run() }
        }
    }

    @JvmStatic
    fun setCrashlyticsParam(name: String?, value: String? = null) = SKManager.SetCrashlyticsParam(name, value)

    /**
     * setExperimentDeviceId and setPlayerId both store their values asynchronously, and a null
     * value is passed to the action unchanged.
     */
    @JvmStatic
    fun setExperimentDeviceId(value: String?) {
        coroutineScopeLogic.launch { UpdateExperimentDeviceIdAction(value).run() }
    }

    @JvmStatic
    fun setPlayerId(value: String?) {
        coroutineScopeLogic.launch { UpdatePlayerIdAction(value).run() }
    }

    @JvmStatic
    fun setFirebaseUserProperty(
        name: String?,
        value: String?                              = null
    ) = SKManager.SetFirebaseUserProperty(name, value)

    @JvmStatic
    fun showBanner() = SKManager.ShowBanner(true)

    @JvmStatic
    fun showCustomRateAppPopup(stars: Int = 0) = rateAppManager.showCustom(stars)

    /**
     * showInterstitial and showInterstitialWithPopup both call AdsManager.showInterstitial and
     * differ only in the third argument: false here, true in the popup variant.
     */
    @JvmStatic
    fun showInterstitial(
        placement: String?,
        price: Int = 0,
        callback: SayKitInterstitialClosedCallback? = null
    ) = AdsManager.showInterstitial(placement, callback, false, price)

    @JvmStatic
    fun showInterstitialWithPopup(
        placement: String?,
        price: Int = 0,
        callback: SayKitInterstitialClosedCallback? = null
    ) = AdsManager.showInterstitial(placement, callback, true, price)

    @JvmStatic
    fun showRateAppPopup() = rateAppManager.show()

    @JvmStatic
    fun showRewarded(
        placement: String?,
        callback: SayKitRewardedClosedCallback? = null
    ) = AdsManager.showRewarded(placement, callback)

    /**
     * Runs on the caller's thread; the load duration is whatever AnalyticsEvent measures at the
     * moment of this call.
     */
    @JvmStatic
    fun trackApplicationLoaded() {
        AnalyticsEvent.trackApplicationLoadDuration()
    }

    @JvmStatic
    fun trackAvailableMemory() {
        coroutineScopeLogic.launch(block = MemoryTrackLambda())
    }

    /**
     * The Map and the JSON String overloads of each chunk call both default their last parameter
     * to null. A Kotlin call that leaves it out matches both overloads, so the parameter has to be
     * passed with a concrete type to pick one.
     */
    @JvmStatic
    fun trackChunkCompleted(additionalParams: Map<String, Any>? = null) {
        SKManager.TrackChunkCompleted(additionalParams)
    }

    @JvmStatic
    fun trackChunkFailed(additionalParams: Map<String, Any>? = null) {
        SKManager.TrackChunkFailed(additionalParams)
    }

    @JvmStatic
    fun trackChunkStarted(name: String?, trials: Int, additionalParams: Map<String, Any>? = null) {
        SKManager.TrackChunkStarted(name, trials, additionalParams)
    }

    @JvmStatic
    fun trackChunkCompleted(jsonParams: String? = null) = SKManager.TrackChunkCompleted(jsonParams)

    @JvmStatic
    fun trackChunkFailed(jsonParams: String? = null) = SKManager.TrackChunkFailed(jsonParams)

    @JvmStatic
    fun trackChunkStarted(name: String?, trials: Int, jsonParams: String? = null) = SKManager.TrackChunkStarted(name, trials, jsonParams)

    @JvmStatic
    fun trackClick(screenName: String?, clickName: String?) =
        SKManager.TrackClick(screenName, clickName)

    /**
     * All numeric fields default to 0 and all strings to null, and they reach SKManager.TrackEvent
     * in the same order as declared here.
     */
    @JvmStatic
    fun trackEvent(
        category: String?,
        value: Int                                  = 0,
        priority: Int                               = 0,
        id: Int                                     = 0,
        sub: Int                                    = 0,
        attr: String?                               = null,
        params: String?                             = null,
        score: String?                              = null
    ) = SKManager.TrackEvent(category, value, priority, id, sub, attr, params, score)

    @JvmStatic
    fun trackHardIncome(
        amount: Int,
        total: Int,
        place: String? = null,
        extra: String? = null
    ) = SKManager.TrackHardIncome(amount, total, place, extra)

    @JvmStatic
    fun trackHardOutcome(
        amount: Int,
        total: Int,
        place: String? = null,
        extra: String? = null
    ) = SKManager.TrackHardOutcome(amount, total, place, extra)

    @JvmStatic
    fun trackInAppOffer(productSKU: String?, payload: String?) {
        coroutineScopeLogic.launch(block = InAppOfferTrackLambda(productSKU, payload))
    }

    @JvmStatic
    fun trackInterstitialOffer(
        adSessionId: String?,
        paramsJson: String? = null)             = SKManager.TrackInterstitialOffer(adSessionId, paramsJson)

    /**
     * In the Map overloads the type comes before the extra params when passed to SKManager. In the
     * String overloads paramsJson comes first, for example TrackItem(itemName, itemCount,
     * paramsJson, type).
     */
    @JvmStatic
    fun trackItem(
        itemName: String?,
        itemCount: Int = 0,
        type: SayKitItemSourceType,
        additionalParams: Map<String, Any?>? = null
    ) = SKManager.TrackItem(itemName, itemCount, type, additionalParams)

    @JvmStatic
    fun trackItemLoss(
        itemName: String?,
        itemCount: Int = 0,
        type: SayKitItemSourceType,
        additionalParams: Map<String, Any?>? = null
    ) = SKManager.TrackItemLoss(itemName, itemCount, type, additionalParams)

    @JvmStatic
    fun trackItem(
        itemName: String?,
        itemCount: Int = 0,
        type: SayKitItemSourceType,
        paramsJson: String? = null
    ) = SKManager.TrackItem(itemName, itemCount, paramsJson, type)

    @JvmStatic
    fun trackItemLoss(
        itemName: String?,
        itemCount: Int = 0,
        type: SayKitItemSourceType,
        paramsJson: String? = null
    ) = SKManager.TrackItemLoss(itemName, itemCount, paramsJson, type)

    /**
     * The arguments are reordered for SKManager: score first, then id, value, attr, priority,
     * params. For example trackLevelCompleted(5, value = 2) reaches TrackLevelCompleted(null, 5,
     * 2, null, 0, null).
     */
    @JvmStatic
    fun trackLevelCompleted(
        id: Int,
        value: Int                                  = 0,
        priority: Int                               = 0,
        attr: String?                               = null,
        params: String?                             = null,
        score: String?                              = null
    ) = SKManager.TrackLevelCompleted(score, id, value, attr, priority, params)

    /**
     * The extra-level calls pass score, value, priority, attr, params, which keeps value ahead of
     * priority.
     */
    @JvmStatic
    fun trackLevelExtraCompleted(
        value: Int                                  = 0,
        priority: Int                               = 0,
        attr: String?                               = null,
        params: String?                             = null,
        score: String?                              = null
    ) = SKManager.TrackLevelExtraCompleted(score, value, priority, attr, params)

    @JvmStatic
    fun trackLevelExtraFailed(
        value: Int                                  = 0,
        priority: Int                               = 0,
        attr: String?                               = null,
        params: String?                             = null,
        score: String?                              = null
    ) = SKManager.TrackLevelExtraFailed(score, value, priority, attr, params)

    @JvmStatic
    fun trackLevelExtraStarted(
        priority: Int                               = 0,
        attr: String?                               = null,
        params: String?                             = null,
        score: String?                              = null
    ) = SKManager.TrackLevelExtraStarted(score, priority, attr, params)

    @JvmStatic
    fun trackLevelFailed(
        id: Int,
        value: Int                                  = 0,
        priority: Int                               = 0,
        attr: String?                               = null,
        params: String?                             = null,
        score: String?                              = null
    ) = SKManager.TrackLevelFailed(score, id, value, attr, priority, params)

    /**
     * The stage calls put priority before value. trackLevelStageCompleted(value = 3, priority = 1)
     * reaches TrackLevelStageCompleted(null, 1, 3, null, null), so the two Ints must not be
     * swapped when this mapping is edited.
     */
    @JvmStatic
    fun trackLevelStageCompleted(
        value: Int                                  = 0,
        priority: Int                               = 0,
        attr: String?                               = null,
        params: String?                             = null,
        score: String?                              = null
    ) = SKManager.TrackLevelStageCompleted(score, priority, value, attr, params)

    @JvmStatic
    fun trackLevelStageFailed(
        value: Int                                  = 0,
        priority: Int                               = 0,
        attr: String?                               = null,
        params: String?                             = null,
        score: String?                              = null
    ) = SKManager.TrackLevelStageFailed(score, priority, value, attr, params)

    /**
     * Started calls for stages and extra levels take no value at all; only priority, attr, params
     * and score are passed.
     */
    @JvmStatic
    fun trackLevelStageStarted(
        priority: Int                               = 0,
        attr: String?                               = null,
        params: String?                             = null,
        score: String?                              = null
    ) = SKManager.TrackLevelStageStarted(score, priority, attr, params)

    @JvmStatic
    fun trackLevelStarted(
        id: Int,
        value: Int                                  = 0,
        priority: Int                               = 0,
        attr: String?                               = null,
        params: String?                             = null,
        score: String?                              = null
    ) = SKManager.TrackLevelStarted(score, id, value, attr, priority, params)

    @JvmStatic
    fun trackRewardedOffer(
        adSessionId: String?,
        paramsJson: String? = null
    ) = SKManager.TrackRewardedOffer(adSessionId, paramsJson)

    @JvmStatic
    fun trackScreen(screenName: String?) = SKManager.TrackScreen(screenName)

    @JvmStatic
    fun trackSoftIncome(
        amount: Int,
        total: Int,
        place: String? = null,
        extra: String? = null
    ) = SKManager.TrackSoftIncome(amount, total, place, extra)

    @JvmStatic
    fun trackSoftOutcome(
        amount: Int,
        total: Int,
        place: String? = null,
        extra: String? = null
    ) = SKManager.TrackSoftOutcome(amount, total, place, extra)

    /**
     * Unlike the other track calls this goes to UserStateService, not SKManager, and it takes no
     * arguments.
     */
    @JvmStatic
    fun trackTutorialCompleted() = UserStateService.FinishTutorial()

    @JvmStatic
    fun trackTutorialStep(stepName: String?, screenName: String?) = SKManager.TrackTutorialStep(stepName, screenName)

    /**
     * Debug tools follow the same pattern as the main API. The language, level, logging and
     * mediation actions run on coroutineScopeLogic, while getThermalState reads powerTracker
     * synchronously.
     */
    object Debug {
        @JvmStatic
        fun changeLanguage(language: SayKitLanguage?) {
            // A null language is ignored silently, just as in overrideLanguage.
            language ?: return
            coroutineScopeLogic.launch(block = LanguageChangeCoroutine(language))

        }

        @JvmStatic
        fun getThermalState(): String? {
            return powerTracker.thermalState
        }

        @JvmStatic
        fun overrideTrackLevel(levelId: Int) {
            coroutineScopeLogic.launch(block = OverrideTrackLevelAction(levelId))
        }

        @JvmStatic
        fun setLogsEnabled(enabled: Boolean) {
            coroutineScopeLogic.launch(block = SetLogsEnabledAction(enabled))
        }

        @JvmStatic
        fun showMediationDebugger() {
            coroutineScopeLogic.launch { ShowMediationDebuggerAction()() }
        }
    }

    /**
     * Each setter passes the callback, which may be null, to the owning manager and returns that
     * manager's result. The notification-token setter instead assigns a property on
     * NotificationManager directly.
     */
    object Callbacks {
        @JvmStatic
        fun setAdShownCallback(callback: SayKitAdShownCallback?) =
            AdsManager.setAdShownCallback(callback)

        @JvmStatic
        fun setBannerDisplayedCallback(callback: SayKitBannerDisplayedCallback?) =
            AdsManager.setBannerDisplayedCallback(callback)

        @JvmStatic
        fun setBannerRevenuePaidCallback(callback: SayKitBannerRevenuePaidCallback?) =
            AdsManager.setBannerRevenuePaidCallback(callback)

        @JvmStatic
        fun setInitStateChangedCallback(callback: SayKitInitStateChangedCallback?) =
            SKManager.setInitStateChangedCallback(callback)

        @JvmStatic
        fun setInterstitialDisplayedCallback(callback: SayKitInterstitialDisplayedCallback?) =
            AdsManager.setInterstitialDisplayedCallback(callback)

        @JvmStatic
        fun setInterstitialRevenuePaidCallback(callback: SayKitInterstitialRevenuePaidCallback?) =
            AdsManager.setInterstitialRevenuePaidCallback(callback)

        @JvmStatic
        fun setNotificationTokenReceivedCallback(callback: SayKitNotificationTokenReceivedCallback?) {
            NotificationManager.notificationTokenReceivedCallback = callback
        }

        /**
         * needsCall is forwarded together with the callback; what it triggers is decided inside
         * remoteConfigManager.
         */
        @JvmStatic
        fun setRemoteConfigUpdatedCallback(
            needsCall: Boolean,
            callback: SayKitRemoteConfigUpdatedCallback?
        ) =
            remoteConfigManager.setRemoteConfigUpdatedCallback(needsCall, callback)

        @JvmStatic
        fun setRewardedDisplayedCallback(callback: SayKitRewardedDisplayedCallback?) =
            AdsManager.setRewardedDisplayedCallback(callback)

        @JvmStatic
        fun setRewardedRevenuePaidCallback(callback: SayKitRewardedRevenuePaidCallback?) =
            AdsManager.setRewardedRevenuePaidCallback(callback)
    }

    /**
     * Groups calls kept out of the main surface. Both catalogue calls launch on
     * coroutineScopeLogic and return before the action runs, so show reports back only through its
     * callback.
     */
    object NonPublic {
        object SayCatalogue {
            @JvmStatic
            fun show(placement: String?, options: String?, callback: SayKitSayCatalogShownCallback?) {
                coroutineScopeLogic.launch {
                    ShowSayCatalogueAction(placement, options, callback)()
                }
            }

            @JvmStatic
            fun trackOffer(source: String?) {
                coroutineScopeLogic.launch { TrackOfferAction(source)() }
            }
        }
    }
}
