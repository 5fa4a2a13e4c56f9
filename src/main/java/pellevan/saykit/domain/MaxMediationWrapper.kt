/*
 * Connects the app to AppLovin MAX mediation. Init stores the ad unit ids and, when remote config
 * enables it, registers Amazon APS. It then builds the SDK settings and suspends until the SDK
 * reports it is initialized, after which it starts background jobs. The Fetch, Show and Hide entry
 * points only launch coroutines on the shared logic scope, so they return at once and the launched
 * work runs later. The MAX callback methods pass events to AdsManager as JSON text built by the
 * extension functions at the end. Depending on runtime.waterfall_check, they also log waterfall
 * details.
 */
package pellevan.saykit.domain

import android.app.Application
import android.os.Bundle

import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.applovin.sdk.AppLovinSdkUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import kotlin.math.roundToInt
import kotlin.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import pellevan.saykit.ServiceLocator
import pellevan.saykit.coroutines.BannerEventsRoutine
import pellevan.saykit.coroutines.HideBannerLambda
import pellevan.saykit.coroutines.InitBannerLambda
import pellevan.saykit.coroutines.InterstitialLoadCoroutine
import pellevan.saykit.coroutines.interstitialShowLambda
import pellevan.saykit.coroutines.postInitSecondJob
import pellevan.saykit.coroutines.postInitThirdJob
import pellevan.saykit.coroutines.RewardedLoadCoroutine
import pellevan.saykit.coroutines.rewardedShowLambda
import pellevan.saykit.coroutines.SdkInitCallback
import pellevan.saykit.coroutines.ShowBannerLambda
import pellevan.saykit.common.CountryCode
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.DisabledAdapters
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.data.RCAdsSettingsDTO
import pellevan.saykit.data.RemoteConfig
import pellevan.saykit.data.WaterfallNetwork
import pellevan.saykit.feature.ad.banner.AdBannerManager
import pellevan.saykit.feature.ad.intersitial.AdInterstitialLoader
import pellevan.saykit.feature.ad.rewarded.AdRewardedLoader
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.unity.JsonUtility
import pellevan.saykit.util.asBoolean
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.util.trimOrNullIfBlank

object MaxMediationWrapper {
    /**
     * Banner unit ids stay null until Init assigns them from its arguments, and Init may also set
     * them to null.
     */
    var maxBannerNativeAdId: String? = null
    var maxBannerWebAdId: String? = null
    /**
     * Init sets each list to the non-empty list argument, or else to a one-element list of the
     * single id. If both arguments are missing, the previous value is kept.
     */
    var maxInterstitialAdIds: List<String>? = null
    var maxRewardedAdIds: List<String>? = null
    /**
     * These four slot ids are written only when APS is enabled in remote config. A blank APS app
     * id clears all four, and a disabled flag leaves them unchanged.
     */
    var amazonBannerLeaderAdId: String? = null
    var amazonBannerNormalAdId: String? = null
    var amazonInterstitialAdId: String? = null
    var amazonRewardedAdId: String? = null
    /**
     * Assigned before initializeSdk is called, so a non-null value does not prove the SDK has
     * finished initializing.
     */
    var appLovinSdk: AppLovinSdk? = null

    /**
     * Each dependency is delegated to ServiceLocator, so it is resolved there rather than built
     * here.
     */
    internal val adBannerManager: AdBannerManager by ServiceLocator.adBannerManager
    internal val adInterstitialLoader: AdInterstitialLoader by ServiceLocator.adInterstitialLoader
    internal val adRewardedLoader: AdRewardedLoader by ServiceLocator.adRewardedLoader
    private val context: Application by ServiceLocator.context
    private val coroutineScopeLogic: CoroutineScope by ServiceLocator.coroutineScopeLogic
    private val countryCode: CountryCode by ServiceLocator.countryCode
    private val currentDateTime: CurrentDateTime by ServiceLocator.currentDateTime
    private val deviceId: DeviceId by ServiceLocator.deviceId
    private val disabledAdapters: DisabledAdapters by ServiceLocator.disabledAdapters
    internal val eventsTracker: EventsTracker by ServiceLocator.eventsTracker
    private val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper by ServiceLocator.firebaseCrashlyticsWrapper
    private val localConfig: LocalConfig by ServiceLocator.localConfig
    private val remoteConfigManager: RemoteConfigManager by ServiceLocator.remoteConfigManager

    /**
     * Evaluated once, on first access. Tablets get the LEADER format and every other device gets
     * BANNER.
     */
    val maxAdFormat: MaxAdFormat by lazy {
        if (AppLovinSdkUtils.isTablet(context)) MaxAdFormat.LEADER else MaxAdFormat.BANNER
    }

    /**
     * Registers APS under the given app key, marks MAX as the mediating network, and declares
     * MRAID 1.0 to 3.0 support with a custom policy. It is called only from Init, and only with a
     * non-blank app id.
     */
    private fun initAmazon(amazonAppKey: String) {
        AdRegistration.getInstance(amazonAppKey, context)
        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
    }

    /**
     * Converts a Bundle into a map and recurses into nested Bundles. For example, {a=1,
     * b=Bundle{c="x"}} becomes {a=1, b={c=x}}, and any other value is copied across unchanged.
     */
    private fun Bundle.toMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        keySet().forEach { key ->
            map[key] = get(key)
                .let { value ->
                    if (value is Bundle) {
                        value.toMap()
                    } else {
                        value
                    }
                }
        }
        return map
    }

    /**
     * Does nothing when the ad has no waterfall info. Only responses in the loaded or failed state
     * go into the JSON list. For example, with three responses (loaded, failed, not attempted),
     * the list has two entries and paramInt1 is 3.
     */
    private fun trackWaterfall(eventName: String, maxAd: MaxAd) {
        val waterfallInfo: MaxAdWaterfallInfo = maxAd.waterfall ?: return
        val waterfallNetworks = mutableListOf<WaterfallNetwork>()
        val networkResponses = waterfallInfo.networkResponses ?: emptyList()
        networkResponses.forEach { maxNetworkResponseInfo: MaxNetworkResponseInfo ->
            when (maxNetworkResponseInfo.adLoadState) {
                MaxNetworkResponseInfo.AdLoadState.AD_LOADED ->
                    WaterfallNetwork(
                        is_bidding = maxNetworkResponseInfo.isBidding,
                        is_ok = true,
                        error_code = 0,
                        latency = maxNetworkResponseInfo.latencyMillis,
                        credentials = maxNetworkResponseInfo.credentials?.toMap(),
                        mediated_network = maxNetworkResponseInfo.mediatedNetwork?.name
                    )
                MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD ->
                    WaterfallNetwork(
                        is_bidding = maxNetworkResponseInfo.isBidding,
                        is_ok = false,
                        error_code = maxNetworkResponseInfo.error?.code ?: 0,
                        latency = maxNetworkResponseInfo.latencyMillis,
                        credentials = maxNetworkResponseInfo.credentials?.toMap(),
                        mediated_network = maxNetworkResponseInfo.mediatedNetwork?.name
                    )
                else ->
                    null
            }?.also { waterfallNetwork ->
                waterfallNetworks.add(waterfallNetwork)
            }
        }
        // paramInt2 is the whole waterfall's latency, narrowed from Long to Int. The explicit
        // TypeToken gives the serializer the generic list type.
        eventsTracker.track(
            event = eventName,
            paramInt2 = waterfallInfo.latencyMillis.toInt(),
            paramInt1 = networkResponses.size,
            paramString1 = JsonUtility.serializeString(
                waterfallNetworks,
                object : TypeToken<List<WaterfallNetwork>>() {}.type
            ),
            paramString2 = maxAd.toText()
        )
    }
    
    /**
     * Ad unit ids are stored first because the disable_max_cache step below reads them from the
     * fields. The arguments are the only source for those fields.
     */
    suspend fun Init(
        maxBannerNativeAdId: String?,
        maxBannerWebAdId: String?,
        maxInterstitialAdId: String?,
        maxInterstitialAdIds: List<String>?,
        maxRewardedAdId: String?,
        maxRewardedAdIds: List<String>?
    ) {
        this.maxBannerNativeAdId = maxBannerNativeAdId
        this.maxBannerWebAdId = maxBannerWebAdId
        if (maxInterstitialAdIds.isNullOrEmpty()) {
            maxInterstitialAdId?.also { this@MaxMediationWrapper.maxInterstitialAdIds = listOf(it) }
        } else {
            this.maxInterstitialAdIds = maxInterstitialAdIds
        }
        if (maxRewardedAdIds.isNullOrEmpty()) {
            maxRewardedAdId?.also { this@MaxMediationWrapper.maxRewardedAdIds = listOf(it) }
        } else {
            this.maxRewardedAdIds = maxRewardedAdIds
        }

        firebaseCrashlyticsWrapper.setCustomKey("mediation", "maxsdk")
        firebaseCrashlyticsWrapper.setCustomKey("maxsdk_version", AppLovinSdk.VERSION)

        val remoteConfig: RemoteConfig = remoteConfigManager.remoteConfig
        val adsSettings: RCAdsSettingsDTO = remoteConfig.ads_settings
        val runtime = remoteConfig.runtime
        // APS setup is skipped entirely unless amazon_aps_enabled is true.
        if (adsSettings.amazon_aps_enabled.asBoolean) {
            val amazonAppId: String? = adsSettings.amazon_aps_app_id.trimOrNullIfBlank()
            if (amazonAppId == null) {
                amazonBannerLeaderAdId = null
                amazonBannerNormalAdId = null
                amazonInterstitialAdId = null
                amazonRewardedAdId = null
            } else {
                initAmazon(amazonAppId)
                amazonBannerLeaderAdId = adsSettings.amazon_aps_banner_leader_slot_id.trimOrNullIfBlank()
                amazonBannerNormalAdId = adsSettings.amazon_aps_banner_slot_id.trimOrNullIfBlank()
                amazonInterstitialAdId = adsSettings.amazon_aps_inter_slot_id.trimOrNullIfBlank()
                amazonRewardedAdId = adsSettings.amazon_aps_rewarded_slot_id.trimOrNullIfBlank()
            }
        }

        val settings = AppLovinSdkSettings(context)
        // The extra-parameter key comes from remote config, and disabledAdapters turns the
        // configured disabled networks into its value.
        settings.setExtraParameter(
            /* key = */ runtime.max_disable_adapter_key,
            /* value = */ disabledAdapters.get(adsSettings.disabled_networks)
        )

        // Joins the ids into a quoted, comma-separated string. For example, [a, b] becomes "a",
        // "b". A null list yields null.
        val interstitialAdUnitIds = this.maxInterstitialAdIds?.joinToString(
            separator = "\", \"",
            prefix = "\"",
            postfix = "\""
        )
        val rewardedAdUnitIds = this.maxRewardedAdIds?.joinToString(
            separator = "\", \"",
            prefix = "\"",
            postfix = "\""
        )
        // 1: interstitial ad units, 2: rewarded ad units, 3: both
        when (runtime.disable_max_cache) {
            1 -> {
                settings.setExtraParameter(
                    "disable_b2b_ad_unit_ids",
                    interstitialAdUnitIds
                )
            }
            2 -> {
                settings.setExtraParameter(
                    "disable_b2b_ad_unit_ids",
                    rewardedAdUnitIds
                )
            }
            // Concatenates both strings, so interstitial [a] and rewarded [r] give "a", "r".
            3 -> {
                settings.setExtraParameter(
                    "disable_b2b_ad_unit_ids",
                    "$interstitialAdUnitIds, $rewardedAdUnitIds"
                )
            }
            else -> {}
        }

        // All extra parameters are set on the settings before they are passed to getInstance.
        val appLovinSdk: AppLovinSdk = AppLovinSdk.getInstance(
            /* sdkKey = */ adsSettings.maxsdk_key,
            /* settings = */ settings,
            /* context = */ context
        )
        this.appLovinSdk = appLovinSdk
        // The provider and the user identifier are set before initializeSdk runs.
        appLovinSdk.mediationProvider = "max"
        appLovinSdk.userIdentifier = deviceId.value

        // Suspends until SdkInitCallback resumes the continuation with the SDK configuration.
        // Cancelling the caller ends the wait but does not stop the initializeSdk call itself.
        val configuration: AppLovinSdkConfiguration = suspendCancellableCoroutine { continuation ->
            appLovinSdk.initializeSdk(SdkInitCallback(continuation))
        }
        // Country code comes from the configuration returned by the SDK, so it is available only
        // after initialization.
        countryCode.update(configuration.countryCode)

        // Debug tools are turned on only when the runtime debug_mediation flag is set.
        if (runtime.debug_mediation.asBoolean) {
            appLovinSdk.showMediationDebugger()
            appLovinSdk.settings.setCreativeDebuggerEnabled(true)
            appLovinSdk.settings.setVerboseLogging(true)
        }

        // These jobs start only after initialization has finished. They run concurrently, and Init
        // returns without waiting for them. The banner routine object is invoked with the launched
        // coroutine's scope.
        coroutineScopeLogic.launch { BannerEventsRoutine()(this) }
        coroutineScopeLogic.launch { postInitSecondJob() }
        coroutineScopeLogic.launch { postInitThirdJob() }
    }

    fun fetchBanner() {
        coroutineScopeLogic.launch { InitBannerLambda().run() }
    }

    fun FetchInterstitial() {
        // The local disableInterstitial flag is checked when the call is made, before any
        // coroutine is launched.
        if (localConfig.value.disableInterstitial) {
            return
        }
        coroutineScopeLogic.launch { InterstitialLoadCoroutine() }
    }

    fun FetchRewarded() {
        coroutineScopeLogic.launch { RewardedLoadCoroutine() }
    }

    fun grantGdprConsent() {
        AppLovinPrivacySettings.setHasUserConsent(true, context)
    }

    fun hideBanner() {
        coroutineScopeLogic.launch { HideBannerLambda().run() }
    }

    fun HasInterstitial(): Boolean {
        // Reports no ad while interstitials are disabled, even if the loader is holding one.
        if (localConfig.value.disableInterstitial) {
            return false
        }
        return adInterstitialLoader.hasAd
    }

    fun HasRewarded(): Boolean = adRewardedLoader.hasAd

    fun OnBannerClicked(maxAd: MaxAd?, type: String) {
        // A null maxAd is reported as an empty string by toText.
        AdsManager.OnBannerClicked(maxAd.toText(), type)
    }

    internal suspend fun OnBannerDisplayed(duration: Duration, attempts: Int, maxAd: MaxAd, type: String) {
        AdsManager.OnBannerDisplayed(duration, attempts, maxAd.toText(), type)
        AdsManager.onBannerDisplayed(maxAd.toDisplayedJson())
        // Waterfall logging across ad types works like this: 1 logs banner, 2 logs interstitial, 3
        // logs rewarded, 4 logs interstitial and rewarded, and 5 logs all three.
        val waterfall_check: Int = remoteConfigManager.remoteConfig.runtime.waterfall_check
        if (waterfall_check == 1 || waterfall_check == 5) {
            trackWaterfall("sk_banner_waterfall", maxAd)
        }
        AdsManager.OnAdShown(
            "Banner",
            currentDateTime.value,
            maxAd.networkName,
            maxAd.creativeId
        )
    }

    suspend fun onBannerRevenuePaid(maxAd: MaxAd) {
        AdsManager.onBannerRevenuePaid(maxAd.toRevenuePaidJson())
    }

    fun OnRewardedClicked() {
        AdsManager.OnRewardedClicked()
    }

    suspend fun OnRewardedDisplayFailed(maxAd: MaxAd, maxError: MaxError, floor: Float?) {
        AdsManager.OnRewardedShowFailed(maxError.toText(), maxAd.toText(floor = floor))
    }

    suspend fun OnRewardedDisplayed(maxAd: MaxAd, floor: Float?) {
        // Revenue is narrowed from Double to Float. The Firebase impression event is sent only for
        // positive revenue, so 0.0 skips it.
        val revenue: Float = maxAd.revenue.toFloat()
        AdsManager.OnRewardedShown(maxAd.toText(floor = floor), revenue)
        AdsManager.onRewardedDisplayed(maxAd.toDisplayedJson())
        if (revenue > 0f) {
            ExternalEventManager.TrackFirebaseAdImpressionEvent(
                maxAd.networkName, maxAd.adUnitId, maxAd.format.label, revenue
            )
        }
    }

    suspend fun OnRewardedHidden(maxAd: MaxAd, floor: Float?) {
        // The close is also recorded as a shown ad, stamped with the current time.
        AdsManager.OnRewardedClosed(maxAd.toText(floor = floor))
        AdsManager.OnAdShown(
            "Rewarded",
            currentDateTime.value,
            maxAd.networkName,
            maxAd.creativeId
        )
    }

    fun OnRewardedLoadFailed() {
        AdsManager.OnRewardedLoadFailed()
    }

    fun OnRewardedLoaded(maxAd: MaxAd, floor: Float?) {
        AdsManager.OnRewardedLoaded(maxAd, maxAd.toText(floor = floor), maxAd.networkName)
        val waterfall_check: Int = remoteConfigManager.remoteConfig.runtime.waterfall_check
        if (waterfall_check == 3 || waterfall_check == 4 || waterfall_check == 5) {
            trackWaterfall("sk_rewarded_waterfall", maxAd)
        }
    }

    fun OnRewardedUserRewarded(maxAd: MaxAd, floor: Float?) {
        // No call here passes isRewarded, so the text never includes the rewarded key.
        AdsManager.OnReceivedReward(maxAd.toText(floor = floor))
    }

    fun showBanner() {
        // The show coroutine is launched right after the fetch coroutine and is not joined to it.
        fetchBanner()
        coroutineScopeLogic.launch { ShowBannerLambda().run() }
    }

    fun ShowInterstitial() {
        if (localConfig.value.disableInterstitial) {
            return
        }
        coroutineScopeLogic.launch { interstitialShowLambda() }
    }

    fun ShowRewarded() {
        coroutineScopeLogic.launch { rewardedShowLambda() }
    }

    fun showMediationDebugger() {
        // Does nothing if Init has not yet assigned the SDK.
        appLovinSdk?.showMediationDebugger()
    }

    fun revokeGdprConsent() {
        AppLovinPrivacySettings.setHasUserConsent(false, context)
    }

    fun onInterstitialLoadFailed() {
        AdsManager.OnInterstitialLoadFailed()
    }

    fun onInterstitialLoaded(maxAd: MaxAd, floor: Float?) {
        // Unlike the rewarded path, the interstitial path passes the raw revenue and the floor to
        // AdsManager separately.
        AdsManager.OnInterstitialLoaded(
            maxAd, maxAd.toText(floor = floor), maxAd.networkName, maxAd.revenue, floor
        )
        val waterfall_check: Int = remoteConfigManager.remoteConfig.runtime.waterfall_check
        if (waterfall_check == 2 || waterfall_check == 4 || waterfall_check == 5) {
            trackWaterfall("sk_interstitial_waterfall", maxAd)
        }
    }

    suspend fun onRewardedRevenuePaid(maxAd: MaxAd) {
        AdsManager.onRewardedRevenuePaid(maxAd.toRevenuePaidJson())
    }
}

/**
 * Returns an empty string for a null ad. cpm is revenue times 100000, rounded, so a revenue of
 * 0.0123 gives 1230. The floor is added only when it is non-null, and rewarded=1 only when
 * isRewarded is true.
 */
internal fun MaxAd?.toText(
    isRewarded: Boolean = false,
    floor: Float? = null,
): String {
    if (this == null) {
        return ""
    }
    val json: JsonObject = JsonObject()
    json.addProperty("cpm", (this.revenue * 100000).roundToInt())
    json.addProperty("max_adunit", this.adUnitId)
    json.addProperty("max_creative_id", this.creativeId)
    json.addProperty("network_name", this.networkName?.lowercase())
    floor?.let { json.addProperty("floor", it) }
    if (isRewarded) {
        json.addProperty("rewarded", 1)
    }
    return json.toString()
}

/**
 * Puts code, message and load-failure info into one bracketed line.
 */
internal fun MaxError.toText(): String =
    "[ErrorInfo code: $code, message: $message, adLoadFailureInfo: $adLoadFailureInfo]"

/**
 * Here cpm is the raw, unscaled revenue, so 0.0123 stays 0.0123, unlike the scaled value in
 * toText.
 */
internal fun MaxAd.toDisplayedJson(): String {
    val json: JsonObject = JsonObject()
    json.addProperty("cpm", revenue)
    json.addProperty("max_adunit", adUnitId)
    json.addProperty("max_creative_id", creativeId)
    json.addProperty("network_name", networkName?.lowercase())
    return json.toString()
}

/**
 * Builds the revenue-paid payload with the keys Amount, ID and SubID, where SubID is the ad's
 * network placement.
 */
internal fun MaxAd.toRevenuePaidJson(): String {
    val json: JsonObject = JsonObject()
    json.addProperty("Amount", revenue)
    json.addProperty("ID", adUnitId)
    json.addProperty("SubID", networkPlacement)
    return json.toString()
}
