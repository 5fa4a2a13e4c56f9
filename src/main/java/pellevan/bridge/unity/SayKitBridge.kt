/*
 * Exposes static entry points that a Unity caller can invoke by name. Each one forwards to the
 * SayKit object after converting primitive arguments: ints become language or item-source values,
 * and JSON strings become a config, a Bundle or a stack trace through JsonManager. Results of
 * asynchronous SDK work flow back the other way. The init block registers SDK-wide callbacks, and
 * four callback fields are handed to ad, product and catalogue calls; all of them relay into the
 * single bridgeCallback slot. Each relay reads that slot when the event fires and uses a safe
 * call, so events arriving before setCallback, or after it is cleared with null, are not forwarded
 * anywhere.
 */
package pellevan.bridge.unity

import java.util.Locale
import pellevan.bridge.unity.manager.JsonManager
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInAppProductCallback
import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitItemSourceType
import pellevan.saykit.SayKitLanguage
import pellevan.saykit.SayKitLocalization
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.saykit.SayKitSayCatalogShownCallback

public object SayKitBridge {
    /**
     * This is the one listener for every relayed event. setCallback replaces it rather than adding
     * to it, so only the most recently set receiver hears anything.
     */
    private var bridgeCallback: SayKitBridgeCallback? = null
    /**
     * One instance is reused for every checkInAppProduct call. Results from overlapping checks all
     * arrive at onInAppProductChecked, in whatever order the SDK reports them.
     */
    private val inAppProductCallback = SayKitInAppProductCallback { result ->
        bridgeCallback?.onInAppProductChecked(result)
    }
    /**
     * Both showInterstitial and showInterstitialWithPopup pass this same instance. As a result,
     * onInterstitialClosed does not say which of the two calls produced the close.
     */
    private val interstitialClosedCallback = SayKitInterstitialClosedCallback {
        bridgeCallback?.onInterstitialClosed()
    }
    /**
     * The SDK's isFinished flag is passed to onRewardedClosed unchanged.
     */
    private val rewardedClosedCallback = SayKitRewardedClosedCallback { isFinished ->
        bridgeCallback?.onRewardedClosed(isFinished)
    }
    /**
     * This is handed to the catalogue show call in showSayCatalogue, and its result goes to
     * onSayCatalogueShown.
     */
    private val sayKitSayCatalogShownCallback = SayKitSayCatalogShownCallback { result ->
        bridgeCallback?.onSayCatalogueShown(result)
    }

    @JvmStatic
    public fun setCallback(callback: SayKitBridgeCallback?) {
        // Passing null detaches the listener. Later SDK events still run the relays, but their
        // safe calls do nothing.
        bridgeCallback = callback
    }

    @JvmStatic
    public fun isInitialized(): Boolean {
        // Returns true only for the Done state. None and any in-progress state give false.
        return SayKit.getInitState() == SayKitInitState.Done
    }

    @JvmStatic
    public fun getInitStateNumber(): Int {
        // getInitStateNumber and getInitStateProgress each query the state separately. A caller
        // wanting a matched pair gets both together from onInitStateChanged.
        return SayKit.getInitState().number
    }

    @JvmStatic
    public fun getInitStateProgress(): Float {
        return SayKit.getInitState().progress
    }

    @JvmStatic
    public fun initIfNeeded(configJson: String, environmentParams: String) {
        // Initialization proceeds only while the state is None. If init is already running or
        // finished, the call returns without even parsing configJson. For example, a second call
        // made during loading has no effect.
        if (SayKit.getInitState() == SayKitInitState.None) {
            SayKit.initIfNeeded(JsonManager.deserializeSayKitConfig(configJson), environmentParams)
        }
    }

    @JvmStatic
    public fun setFirebaseUserProperty(key: String, value: String) {
        SayKit.setFirebaseUserProperty(key, value)
    }

    @JvmStatic
    public fun getTotalMemory(): Int {
        return SayKit.getTotalMemory()
    }

    @JvmStatic
    public fun getFreeMemory(): Int {
        return SayKit.getFreeMemory()
    }

    @JvmStatic
    public fun getPlayingTime(): Int {
        return SayKit.getPlayingTime()
    }

    @JvmStatic
    public fun getSubscriptionExpirationTimestamp(): Int {
        return SayKit.getSubscriptionExpirationTimestamp()
    }

    @JvmStatic
    public fun enablePremium() {
        SayKit.enablePremium()
    }

    @JvmStatic
    public fun disablePremium() {
        SayKit.disablePremium()
    }

    @JvmStatic
    public fun isPremium(): Boolean {
        return SayKit.isPremium()
    }

    @JvmStatic
    public fun requestConfigMigration(sourceVersion: String) {
        SayKit.requestConfigMigration(sourceVersion)
    }

    @JvmStatic
    public fun overrideSystemLanguage(language: Int) {
        // The Int is mapped by SayKitLanguage.create, which decides what codes are accepted.
        // Unlike changeLanguage, this goes through the non-debug API.
        SayKit.overrideLanguage(SayKitLanguage.create(language))
    }

    @JvmStatic
    public fun getSystemLanguage(): String {
        // Reads the JVM default locale's ISO language code (for example "en"), not SayKit's
        // language. After overrideSystemLanguage, this and getCurrentLanguage can disagree.
        return Locale.getDefault().getLanguage()
    }

    @JvmStatic
    public fun changeLanguage(language: Int) {
        // Same Int-to-language mapping as overrideSystemLanguage, but routed through SayKit.Debug.
        SayKit.Debug.changeLanguage(SayKitLanguage.create(language))
    }

    @JvmStatic
    public fun hasLocalizedMessage(key: String): Boolean {
        return SayKit.hasLocalization(key)
    }

    @JvmStatic
    public fun getCurrentLanguage(): Int {
        // Reports the current language as its unityCode, the same Int form that
        // overrideSystemLanguage and changeLanguage accept as input.
        return SayKit.currentLanguage.unityCode
    }

    @JvmStatic
    public fun getLocalizedTuple(key: String, val1: String, val2: String, val3: String, val4: String, val5: String): String? {
        // Serializes the whole localization result to JSON, so the caller can tell default,
        // translated and not-found results apart. getLocalizedString flattens all three to plain
        // text.
        return JsonManager.serializeLocalization(SayKit.getLocalization(key, val1, val2, val3, val4, val5))
    }

    @JvmStatic
    public fun getLocalizedString(key: String, val1: String, val2: String, val3: String, val4: String, val5: String): String? {
        val localization = SayKit.getLocalization(key, val1, val2, val3, val4, val5)
        // The when is used as an expression without an else, so it must cover every case of
        // SayKitLocalization. For NotFound it returns the key itself: a missing "menu_title" comes
        // back as "menu_title", not null.
        return when (localization) {
            is SayKitLocalization.Default -> localization.text
            is SayKitLocalization.NotFound -> localization.key
            is SayKitLocalization.Translated -> localization.text
        }
    }

    @JvmStatic
    public fun getRuntimeInfo(): String? {
        // Packs six RuntimeInfo fields into one JSON string with a single call. The per-field
        // getters below read the same properties one at a time.
        return JsonManager.serializeRuntimeInfo(SayKit.RuntimeInfo.advertisingId, SayKit.RuntimeInfo.appVersion, SayKit.RuntimeInfo.deviceId, SayKit.RuntimeInfo.deviceModel, SayKit.RuntimeInfo.deviceOs, SayKit.RuntimeInfo.language)
    }

    @JvmStatic
    public fun getRuntimeInfoAdvertisingId(): String? {
        return SayKit.RuntimeInfo.advertisingId
    }

    @JvmStatic
    public fun getRuntimeInfoAppVersion(): String? {
        return SayKit.RuntimeInfo.appVersion
    }

    @JvmStatic
    public fun getRuntimeInfoDeviceId(): String? {
        return SayKit.RuntimeInfo.deviceId
    }

    @JvmStatic
    public fun getRuntimeInfoDeviceModel(): String? {
        return SayKit.RuntimeInfo.deviceModel
    }

    @JvmStatic
    public fun getRuntimeInfoDeviceOs(): String? {
        return SayKit.RuntimeInfo.deviceOs
    }

    @JvmStatic
    public fun getRuntimeInfoLanguage(): String? {
        return SayKit.RuntimeInfo.language
    }

    @JvmStatic
    public fun getSdkVersionCode(): Int {
        return SayKit.Version.Sdk.code
    }

    @JvmStatic
    public fun getSdkVersionName(): String? {
        return SayKit.Version.Sdk.name
    }

    @JvmStatic
    public fun getAppVersionCode(): Int {
        return SayKit.Version.App.code
    }

    @JvmStatic
    public fun getAppVersionOriginalName(): String? {
        return SayKit.Version.App.Name.original
    }

    @JvmStatic
    public fun getAppVersionFullName(): String? {
        return SayKit.Version.App.Name.full
    }

    @JvmStatic
    public fun disableLogs() {
        // Only turns logs off; no method in this object turns them back on.
        SayKit.Debug.setLogsEnabled(false)
    }

    @JvmStatic
    public fun overrideTrackLevel(level: Int) {
        // The level is passed as a raw Int; its meaning is decided inside SayKit.Debug.
        SayKit.Debug.overrideTrackLevel(level)
    }

    @JvmStatic
    public fun getThermalState(): String? {
        return SayKit.Debug.getThermalState()
    }

    @JvmStatic
    public fun getGdprStatus(): Boolean {
        return SayKit.getGdprStatus()
    }

    @JvmStatic
    public fun isGdprApplicable(): Boolean {
        return SayKit.isGdprApplicable()
    }

    @JvmStatic
    public fun revokeGdprConsent() {
        SayKit.revokeGdprConsent()
    }

    @JvmStatic
    public fun trackScreen(screen: String) {
        SayKit.trackScreen(screen)
    }

    @JvmStatic
    public fun trackClick(screen: String, element: String) {
        SayKit.trackClick(screen, element)
    }

    @JvmStatic
    public fun getRequestConfigTimestamp(): Int {
        return SayKit.getRequestConfigTimestamp()
    }

    @JvmStatic
    public fun getPrivacyPolicyLink(): String? {
        return SayKit.getPrivacyPolicyLink()
    }

    @JvmStatic
    public fun openSupportPage(extra: String): String? {
        return SayKit.openSupportPage(extra)
    }

    @JvmStatic
    public fun trackItem(name: String, ownedItems: Int, sourceType: Int, paramsJson: String) {
        // sourceType arrives as an Int and is mapped by SayKitItemSourceType.create. trackItemLoss
        // below uses the same mapping.
        SayKit.trackItem(name, ownedItems, SayKitItemSourceType.create(sourceType), paramsJson)
    }

    @JvmStatic
    public fun trackItemLoss(name: String, ownedItems: Int, sourceType: Int, paramsJson: String) {
        SayKit.trackItemLoss(name, ownedItems, SayKitItemSourceType.create(sourceType), paramsJson)
    }

    @JvmStatic
    public fun trackHardIncome(amount: Int, total: Int, place: String, extra: String) {
        // The four currency trackers (hard and soft, income and outcome) share one argument shape
        // and forward it unchanged.
        SayKit.trackHardIncome(amount, total, place, extra)
    }

    @JvmStatic
    public fun trackHardOutcome(amount: Int, total: Int, place: String, extra: String) {
        SayKit.trackHardOutcome(amount, total, place, extra)
    }

    @JvmStatic
    public fun trackInterstitialOffer(place: String, extra: String) {
        SayKit.trackInterstitialOffer(place, extra)
    }

    @JvmStatic
    public fun trackSoftIncome(amount: Int, total: Int, place: String, extra: String) {
        SayKit.trackSoftIncome(amount, total, place, extra)
    }

    @JvmStatic
    public fun trackSoftOutcome(amount: Int, total: Int, place: String, extra: String) {
        SayKit.trackSoftOutcome(amount, total, place, extra)
    }

    @JvmStatic
    public fun trackTutorialCompleted() {
        SayKit.trackTutorialCompleted()
    }

    @JvmStatic
    public fun trackTutorialStep(name: String, step: String) {
        SayKit.trackTutorialStep(name, step)
    }

    /**
     * The level, stage and extra trackers below pass every argument straight through. Only the
     * started/completed/failed variants differ in whether a score is included.
     */
    @JvmStatic
    public fun trackLevelStarted(level: Int, score: Int, number: Int, extra1: String, extra2: String, tag: String) {
        SayKit.trackLevelStarted(level, score, number, extra1, extra2, tag)
    }

    @JvmStatic
    public fun trackLevelCompleted(level: Int, score: Int, number: Int, extra1: String, extra2: String, tag: String) {
        SayKit.trackLevelCompleted(level, score, number, extra1, extra2, tag)
    }

    @JvmStatic
    public fun trackLevelFailed(level: Int, score: Int, number: Int, extra1: String, extra2: String, tag: String) {
        SayKit.trackLevelFailed(level, score, number, extra1, extra2, tag)
    }

    @JvmStatic
    public fun trackLevelStageStarted(number: Int, extra1: String, extra2: String, tag: String) {
        SayKit.trackLevelStageStarted(number, extra1, extra2, tag)
    }

    @JvmStatic
    public fun trackLevelStageCompleted(score: Int, number: Int, extra1: String, extra2: String, tag: String) {
        SayKit.trackLevelStageCompleted(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    public fun trackLevelStageFailed(score: Int, number: Int, extra1: String, extra2: String, tag: String) {
        SayKit.trackLevelStageFailed(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    public fun trackLevelExtraStarted(number: Int, extra1: String, extra2: String, tag: String) {
        SayKit.trackLevelExtraStarted(number, extra1, extra2, tag)
    }

    @JvmStatic
    public fun trackLevelExtraCompleted(score: Int, number: Int, extra1: String, extra2: String, tag: String) {
        SayKit.trackLevelExtraCompleted(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    public fun trackLevelExtraFailed(score: Int, number: Int, extra1: String, extra2: String, tag: String) {
        SayKit.trackLevelExtraFailed(score, number, extra1, extra2, tag)
    }

    /**
     * A generic event carrying four Int slots, two extra strings and a tag, all forwarded as
     * given.
     */
    @JvmStatic
    public fun trackEvent(name: String, param1: Int, param2: Int, param3: Int, param4: Int, extra1: String, extra2: String, tag: String) {
        SayKit.trackEvent(name, param1, param2, param3, param4, extra1, extra2, tag)
    }

    @JvmStatic
    public fun trackApplicationLoaded() {
        SayKit.trackApplicationLoaded()
    }

    @JvmStatic
    public fun requestNotificationToken() {
        SayKit.requestNotificationToken()
    }

    @JvmStatic
    public fun getNotificationToken(): String? {
        return SayKit.getNotificationToken()
    }

    @JvmStatic
    public fun getSessionId(): String? {
        return SayKit.getSessionId()
    }

    @JvmStatic
    public fun trackAvailableMemory() {
        SayKit.trackAvailableMemory()
    }

    @JvmStatic
    public fun trackInAppOffer(place: String, extra: String) {
        SayKit.trackInAppOffer(place, extra)
    }

    @JvmStatic
    public fun trackRewardedOffer(place: String, extra: String) {
        SayKit.trackRewardedOffer(place, extra)
    }

    @JvmStatic
    public fun showBanner() {
        SayKit.showBanner()
    }

    @JvmStatic
    public fun hideBanner() {
        SayKit.hideBanner()
    }

    @JvmStatic
    public fun getBackgroundBannerSize(): Int {
        return SayKit.backgroundBannerSize
    }

    @JvmStatic
    public fun isInterstitialAvailable(place: String, countdown: Int): Boolean {
        return SayKit.isInterstitialAvailable(place, countdown)
    }

    @JvmStatic
    public fun showInterstitial(place: String, countdown: Int): Boolean {
        // Returns whatever Boolean the SDK gives for the show attempt. A later close is reported
        // separately through onInterstitialClosed.
        return SayKit.showInterstitial(place, countdown, interstitialClosedCallback)
    }

    @JvmStatic
    public fun isInterstitialWithCustomPopup(place: String): Boolean {
        return SayKit.isInterstitialWithCustomPopup(place)
    }

    @JvmStatic
    public fun showInterstitialWithPopup(place: String, countdown: Int): Boolean {
        // Uses the same close relay as showInterstitial, so callers must track for themselves
        // which variant they started.
        return SayKit.showInterstitialWithPopup(place, countdown, interstitialClosedCallback)
    }

    @JvmStatic
    public fun isRewardedPlacementAvailable(place: String): Boolean {
        return SayKit.isRewardedPlacementAvailable(place)
    }

    @JvmStatic
    public fun isRewardedAvailable(place: String): Boolean {
        return SayKit.isRewardedAvailable(place)
    }

    @JvmStatic
    public fun showRewarded(place: String): Boolean {
        // Any close is reported later through onRewardedClosed with the SDK's isFinished flag.
        return SayKit.showRewarded(place, rewardedClosedCallback)
    }

    @JvmStatic
    public fun requestRemoteConfigUpdate(): Boolean {
        return SayKit.requestRemoteConfigUpdate()
    }

    @JvmStatic
    public fun isFacebookSdkInitialized(): Boolean {
        return SayKit.isFacebookSdkInitialized()
    }

    @JvmStatic
    public fun logFacebookEvent(name: String, valueToSum: Float, paramsJson: String?) {
        // A null paramsJson is passed as a null Bundle. Otherwise the string is deserialized by
        // JsonManager first. logFirebaseEvent below follows the same rule.
        SayKit.logFacebookEvent(name, valueToSum, if (paramsJson != null) JsonManager.deserializeBundle(paramsJson) else null)
    }

    @JvmStatic
    public fun logFirebaseEvent(name: String, valueToSum: Float, paramsJson: String?) {
        SayKit.logFirebaseEvent(name, valueToSum, if (paramsJson != null) JsonManager.deserializeBundle(paramsJson) else null)
    }

    @JvmStatic
    public fun setCrashlyticsParam(key: String, value: String) {
        SayKit.setCrashlyticsParam(key, value)
    }

    @JvmStatic
    public fun logCrashlytics(message: String) {
        SayKit.logCrashlytics(message)
    }

    @JvmStatic
    public fun logCrashlyticsException(message: String) {
        // The Throwable is created here, so its stack trace holds the JVM frames of this bridge
        // call, not the Unity caller's frames.
        SayKit.logCrashlyticsException(Throwable(message))
    }

    @JvmStatic
    public fun logCrashlyticsException(message: String, stackTraceJson: String) {
        val throwable = Throwable(message)
        // Replaces the JVM-generated frames with frames deserialized from stackTraceJson, so the
        // logged exception carries the caller-supplied trace instead.
        throwable.setStackTrace(JsonManager.deserializeStackTrace(stackTraceJson))
        SayKit.logCrashlyticsException(throwable)
    }

    @JvmStatic
    public fun showRateAppPopup(): Boolean {
        return SayKit.showRateAppPopup()
    }

    @JvmStatic
    public fun showCustomRateAppPopup(rate: Int): Boolean {
        return SayKit.showCustomRateAppPopup(rate)
    }

    @JvmStatic
    public fun getRateAppStatus(): Boolean {
        return SayKit.getRateAppStatus()
    }

    @JvmStatic
    public fun checkInAppProduct(json: String) {
        // The JSON is passed to the SDK as-is. The result comes back asynchronously through
        // onInAppProductChecked.
        SayKit.checkInAppProduct(json, inAppProductCallback)
    }

    @JvmStatic
    public fun setPlayerId(value: String) {
        SayKit.setPlayerId(value)
    }

    @JvmStatic
    public fun openGooglePlaySubscriptionCenter(productId: String) {
        SayKit.openGooglePlaySubscriptionCenter(productId)
    }

    @JvmStatic
    public fun setExperimentDeviceId(value: String) {
        SayKit.setExperimentDeviceId(value)
    }

    @JvmStatic
    public fun requestLiveServer(name: String, json: String, callback: SayKitBridgeRequestLiveServerCallback?) {
        // A null callback is forwarded as null. Otherwise it is wrapped in a lambda that adapts
        // the bridge interface to the SDK's callback. Either way the result bypasses
        // bridgeCallback and goes only to the callback given with this request.
        if (callback == null) {
            SayKit.requestLiveServer(name, json, null)
        } else {
            SayKit.requestLiveServer(name, json) { result -> callback.invoke(result) }
        }
    }

    @JvmStatic
    public fun showMediationDebugger() {
        SayKit.Debug.showMediationDebugger()
    }

    @JvmStatic
    public fun showSayCatalogue(placement: String, params: String) {
        // Goes through SayKit.NonPublic. The shown result is relayed through onSayCatalogueShown.
        SayKit.NonPublic.SayCatalogue.show(placement, params, sayKitSayCatalogShownCallback)
    }

    @JvmStatic
    public fun trackSayCatalogueOffer(source: String) {
        SayKit.NonPublic.SayCatalogue.trackOffer(source)
    }

    @JvmStatic
    public fun trackChunkStarted(name: String, number: Int, paramsJson: String) {
        // paramsJson is forwarded as a raw string here, unlike the Facebook and Firebase logging
        // methods, which deserialize theirs into a Bundle first.
        SayKit.trackChunkStarted(name, number, paramsJson)
    }

    @JvmStatic
    public fun trackChunkCompleted(paramsJson: String) {
        SayKit.trackChunkCompleted(paramsJson)
    }

    @JvmStatic
    public fun trackChunkFailed(paramsJson: String) {
        SayKit.trackChunkFailed(paramsJson)
    }

    // Forwards SDK events to the Unity-side bridge callback, if one is set.
    init {
        // The four ad-shown values are passed on unchanged.
        SayKit.Callbacks.setAdShownCallback { adType, time, network, creativeId ->
            bridgeCallback?.onAdShown(adType, time, network, creativeId)
        }
        // Unpacks the new state into its number and progress, the same two values the polling
        // getters return.
        SayKit.Callbacks.setInitStateChangedCallback { initState ->
            bridgeCallback?.onInitStateChanged(initState.number, initState.progress)
        }
        SayKit.Callbacks.setNotificationTokenReceivedCallback { token ->
            bridgeCallback?.onNotificationTokenReceived(token)
        }
        SayKit.Callbacks.setRemoteConfigUpdatedCallback(true) {
            // The remote config path is fetched when the update fires, so the listener receives
            // the path current at that moment.
            bridgeCallback?.onRemoteConfigUpdated(SayKit.getRemoteConfigPath())
        }
        // The six revenue and display relays tag each event with a literal format label ("Banner",
        // "Interstitial" or "Rewarded"). That label is how the Unity side tells formats apart,
        // since onAdDisplayed and onAdRevenuePaid are shared by all three.
        SayKit.Callbacks.setBannerDisplayedCallback { data ->
            bridgeCallback?.onAdDisplayed("Banner", data)
        }
        SayKit.Callbacks.setBannerRevenuePaidCallback { data ->
            bridgeCallback?.onAdRevenuePaid("Banner", data)
        }
        SayKit.Callbacks.setInterstitialDisplayedCallback { data ->
            bridgeCallback?.onAdDisplayed("Interstitial", data)
        }
        SayKit.Callbacks.setInterstitialRevenuePaidCallback { data ->
            bridgeCallback?.onAdRevenuePaid("Interstitial", data)
        }
        SayKit.Callbacks.setRewardedDisplayedCallback { data ->
            bridgeCallback?.onAdDisplayed("Rewarded", data)
        }
        SayKit.Callbacks.setRewardedRevenuePaidCallback { data ->
            bridgeCallback?.onAdRevenuePaid("Rewarded", data)
        }
    }
}
