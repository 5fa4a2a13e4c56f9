/*
 * Sets up attribution through the Adjust SDK from a bundled settings asset, then reports what
 * Adjust attributes the install to. RunAttribution reads and parses the asset and configures and
 * starts Adjust when the settings name "adjust". In every case it launches
 * WaitingForAdjustAttribution, which polls Adjust once a second until adjustAttributionChecked is
 * set. Each attribution found goes to adjustAttributionChanged, which may track it, flag a smart
 * user and post it to the server through CheckConfig; the server reply decides whether polling
 * stops, waits a retry delay or reloads the remote config. The mutable fields are shared by these
 * coroutines and by trackInAppEvent, which forwards purchases only once Attribution equals
 * "adjust".
 */
package pellevan.saykit.domain

import android.app.Application

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.google.gson.JsonObject

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay

import okhttp3.HttpUrl

import pellevan.saykit.ServiceLocator
import pellevan.saykit.common.Assets
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.NetworkClient
import pellevan.saykit.data.AttributionData
import pellevan.saykit.data.AttributionResponseData
import pellevan.saykit.feature.attribution.AttributionJsonFactory
import pellevan.saykit.feature.attribution.AttributionUrlFactory
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.FacebookSdkWrapper
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger
import pellevan.saykit.unity.JsonUtility
import pellevan.saykit.unity.PlayerPrefs
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.readUtf8StringSafety
import pellevan.saykit.util.suspendLaunch
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank

internal object AttributionManager {
    private val context: Application by ServiceLocator.context
    val logger: Logger by ServiceLocator.logger
    private val coroutineContexts: CoroutineContexts by ServiceLocator.coroutineContexts
    private val storage: pellevan.saykit.common.Storage by ServiceLocator.storage
    private val localConfig: LocalConfig by ServiceLocator.localConfig
    private val networkClient: NetworkClient by ServiceLocator.networkClient
    private val attributionUrlFactory: AttributionUrlFactory by ServiceLocator.attributionUrlFactory
    private val attributionJsonFactory: AttributionJsonFactory by ServiceLocator.attributionJsonFactory
    private val remoteConfigManager: RemoteConfigManager by ServiceLocator.remoteConfigManager
    private val eventsTracker: EventsTracker by ServiceLocator.eventsTracker
    private val facebookSdkWrapper: FacebookSdkWrapper by ServiceLocator.facebookSdkWrapper
    private val deviceId: DeviceId by ServiceLocator.deviceId
    private val assets: Assets by ServiceLocator.assets
    private val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper by ServiceLocator.firebaseCrashlyticsWrapper

    /**
     * PlayerPrefs key for the number of attribution posts made so far; CheckConfig increments it
     * before each post and sends the new value.
     */
    private val SAYKIT_ATTRIBUTION_REQUEST_COUNT = "SAYKIT_ATTRIBUTION_REQUEST_COUNT"
    /**
     * PlayerPrefs flag that limits the Adjust id wait in RunAttribution to a first start.
     */
    private val SAYKIT_ATTRIBUTION_FIRST_START = "SAYKIT_ATTRIBUTION_FIRST_START"
    /**
     * Name of the attribution provider read from the settings asset; it stays empty until
     * RunAttribution parses it, so trackInAppEvent ignores purchases until then.
     */
    private var Attribution = ""
    private var AttributionToken = ""
    /**
     * Ends the polling loop in WaitingForAdjustAttribution. It is set when attributionConfigUpdate
     * is off, when the server asks for no retry, or when the server asks for a config reload.
     */
    private var adjustAttributionChecked = false
    /**
     * Seconds the polling loop waits before its next attempt, taken from the server reply and
     * reset to 0 after the wait.
     */
    private var adjustAttributionRetryCount = 0
    /**
     * Shared across calls and never reset, so once WaitingForAdjustId has used 15 attempts, a
     * later call returns at once.
     */
    private var adjustIdAttempts = 0

    /**
     * Posts the attribution with an incremented request count and acts on the reply. If the post
     * fails or the reply can't be parsed, no state changes, so the polling loop calls this again a
     * second later with the next count.
     */
    private suspend fun CheckConfig(attribution: AdjustAttribution) {
        val requestCount = PlayerPrefs.GetInt(SAYKIT_ATTRIBUTION_REQUEST_COUNT) + 1
        PlayerPrefs.SetInt(SAYKIT_ATTRIBUTION_REQUEST_COUNT, requestCount)
        val url = attributionUrlFactory.createUrl()
        val json = attributionJsonFactory.createJson(attribution, requestCount)
        postJsonToNetwork(url, 5.seconds, json)?.let { responseJson ->
            var attributionResponseData: AttributionResponseData? = null
            try {
                SayKitDebug.Log("Attribution: $responseJson")
                attributionResponseData = JsonUtility.FromJson<AttributionResponseData>(responseJson)
            } catch (e: Throwable) {
                SayKitDebug.Log("Attribution: error: " + e.message)
            }
            if (attributionResponseData != null) {
                // A reply with retry 3 leaves the loop running and makes it wait 3 seconds before
                // asking Adjust again; retry 0 or less ends polling.
                adjustAttributionRetryCount = attributionResponseData.retry
                if (adjustAttributionRetryCount <= 0) {
                    adjustAttributionChecked = true
                }
                // A config reload ends polling even when retry is positive, and returns before the
                // success check.
                if (attributionResponseData.reloadConfig == 1) {
                    adjustAttributionChecked = true
                    SayKitDebug.Log("Attribution: Reload Config")
                    remoteConfigManager.loadFromAttribution()
                    return
                }
                if (attributionResponseData.success == 0) {
                    SayKitDebug.Log("Attribution: Error: ${attributionResponseData.error}")
                }
            }
        }
    }

    /**
     * Tracks sk_smart_user for installs Adjust reports as organic with no fbInstallReferrer, or as
     * untrusted devices, unless storage already marks a smart user.
     */
    private fun CheckSmartUser(network: String, fbInstallReferrer: String?) {
        if (storage.isSmartUser) {
            return
        }
        // Lowercases and removes spaces before comparing, so "Untrusted Devices" becomes
        // "untrusteddevices" and matches, while "Organic" matches only when fbInstallReferrer is
        // null.
        val normalizedNetwork = network.lowercase().replace(" ", "")
        if ((normalizedNetwork == "organic" && fbInstallReferrer == null) || (normalizedNetwork == "untrusteddevices")) {
            val data = JsonObject()
            data.addProperty("network", network)
            data.addProperty("fbInstallReferrer", fbInstallReferrer)
            eventsTracker.track(
                event = "sk_smart_user",
                paramString1 = data.toString(),
            )
            Storage.isSmartUser = true
        }
    }

    /**
     * Polls Adjust every second until adjustAttributionChecked is true. Each attribution found is
     * processed again on every pass, so the server may receive repeated posts until it answers
     * without a retry.
     */
    suspend fun WaitingForAdjustAttribution() {
        while (!adjustAttributionChecked) {
            SayKitDebug.Log("SayKit: WaitingForAdjustAttribution.")
            // A positive retry from the server adds a one-off wait of that many seconds before the
            // next poll.
            if (adjustAttributionRetryCount > 0) {
                SayKitDebug.Log("SayKit: WaitingForAdjustAttribution. Skip because of adjustAttributionRetryCount = $adjustAttributionRetryCount")
                delay(adjustAttributionRetryCount.seconds)
                adjustAttributionRetryCount = 0
            }
            Adjust.getAttribution()?.let { attribution ->
                adjustAttributionChanged(attribution)
                SayKitDebug.Log("SayKit: WaitingForAdjustAttribution. Done!")
            }
            delay(1.seconds)
        }
    }

    /**
     * Tries Adjust.getAdid up to 15 times, 2 seconds apart, and tracks adjust_id on the first
     * non-empty id. If no id comes, the loop ends after about 30 seconds, because each of the 15
     * attempts is followed by a delay.
     */
    suspend fun WaitingForAdjustId() {
        while (adjustIdAttempts < 15) {
            adjustIdAttempts += 1
            val adid = Adjust.getAdid()
            if (adid != null && adid.isNotEmpty()) {
                AnalyticsEvent.trackEvent("adjust_id", extra1 = adid)
                break
            }
            delay(2.seconds)
        }
    }

    /**
     * Runs on each attribution the polling loop gets. Tracking and the smart-user check need
     * enableSmartInterstitials; without attributionConfigUpdate no post is made and polling stops
     * at once.
     */
    private suspend fun adjustAttributionChanged(attribution: AdjustAttribution) {
        SayKitDebug.Log("SayKit: adjustAttributionChangedDelegate.")
        val config = localConfig.value
        if (config.enableSmartInterstitials) {
            val json = attributionJsonFactory.createJson(attribution)
            eventsTracker.track(
                event = "sk_adjust_attribution",
                paramString1 = json,
            )
            CheckSmartUser(attribution.network.orEmpty, attribution.fbInstallReferrer.trimOrNullIfBlank)
        }
        if (config.attributionConfigUpdate) {
            CheckConfig(attribution)
        } else {
            adjustAttributionChecked = true
        }
    }

    /**
     * Parses the settings asset; any parse error is logged, tracked, sent to Crashlytics and
     * turned into null.
     */
    private fun deserializeData(json: String): AttributionData? {
        return try {
            JsonUtility.FromJson<AttributionData>(json)
        } catch (e: Throwable) {
            logger.logError("[AttributionManager][deserializeData]", e)
            eventsTracker.track(
                event = "sk_exception",
                paramString1 = "[AttributionManager][deserializeData]",
                paramString2 = e.message,
            )
            firebaseCrashlyticsWrapper.recordException(e)
            null
        }
    }

    /**
     * Returns the response body as a string, or null on any failure. Every failure is logged and
     * tracked, but only a NetworkError is sent to Crashlytics.
     */
    private fun postJsonToNetwork(
        httpUrl: HttpUrl,
        timeout: Duration,
        json: String,
    ): String? {
        val tag = "[AttributionManager][postJsonToNetwork] url=$httpUrl"
        logger.logDebug(tag)
        try {
            return networkClient.post(httpUrl, timeout, json).readUtf8StringSafety()
        } catch (e: Throwable) {
            logger.logError(tag, e)
            eventsTracker.track(
                event = "sk_exception",
                paramString1 = tag,
                paramString2 = e.message,
            )
            if (e is NetworkError) {
                firebaseCrashlyticsWrapper.recordException(e)
            }
        }
        return null
    }

    /**
     * Reads a bundled asset, turning any read error into a null that has been logged, tracked and
     * sent to Crashlytics.
     */
    private fun readFile(name: String): String? {
        return try {
            assets.read(name)
        } catch (e: Throwable) {
            logger.logError("[AttributionManager][readFile]", e)
            eventsTracker.track(
                event = "sk_exception",
                paramString1 = "[AttributionManager][readFile]",
                paramString2 = e.message,
            )
            firebaseCrashlyticsWrapper.recordException(e)
            null
        }
    }

    /**
     * Entry point for attribution setup. A missing or unparsable settings asset tracks
     * attribution_error and returns before anything is launched.
     */
    suspend fun RunAttribution() {
        SayKitDebug.Log("SayKit: AttributionManager RunAttribution")
        val json: String? = readFile("saykit_attribution_settings.json")
        if (json == null) {
            eventsTracker.track(
                event = "attribution_error",
                paramString1 = "[AttributionManager][RunAttribution] json=null"
            )
            return
        }
        val data: AttributionData? = deserializeData(json)
        if (data == null) {
            eventsTracker.track(
                event = "attribution_error",
                paramString1 = "[AttributionManager][RunAttribution] data=null"
            )
            return
        }

        Attribution = data.attribution
        AttributionToken = data.attributionToken
        if (Attribution == "adjust") {
            val adjustConfig = AdjustConfig(
                context,
                AttributionToken,
                AdjustConfig.ENVIRONMENT_PRODUCTION
            )
            adjustConfig.setFbAppId(facebookSdkWrapper.appId)
            adjustConfig.setLogLevel(LogLevel.VERBOSE)
            adjustConfig.setNeedsCost(true)
            adjustConfig.setExternalDeviceId(deviceId.value)
            val config = localConfig.value
            // The adjust id wait starts only on a fresh install: attributionConfigUpdate or
            // enableSmartInterstitials must be on, storage.level must be 0, and the first-start
            // flag must still read 0.
            if ((config.attributionConfigUpdate || config.enableSmartInterstitials) && storage.level == 0) {
                if (PlayerPrefs.GetInt(SAYKIT_ATTRIBUTION_FIRST_START) == 0) {
                    // The flag is stored before the wait launches, so later runs skip the wait
                    // even if the id never arrives.
                    PlayerPrefs.SetInt(SAYKIT_ATTRIBUTION_FIRST_START, 1)
                    suspendLaunch(coroutineContexts.work) {
                        WaitingForAdjustId()
                    }
                    SayKitDebug.Log("SayKit: Attribution: Delegate set up.")
                }
            }
            Adjust.onCreate(adjustConfig)
            AnalyticsEvent.trackEvent("attribution", extra1 = Attribution)
            SayKitDebug.Log("SayKit: AttributionManager adjust selected.")

            suspendLaunch(coroutineContexts.ui) {
                context.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
            }
        } else {
            SayKitDebug.Log("SayKit: Attribution is not selected. Name: $Attribution")
            AnalyticsEvent.trackEvent("attribution_error", extra1 = "Attribution is not selected. Name: $Attribution")
        }
        // Launched whether or not Adjust was selected, so the polling loop runs in both branches.
        suspendLaunch(coroutineContexts.logic) {
            WaitingForAdjustAttribution()
        }
    }

    /**
     * Forwards a purchase to Adjust as a revenue event only when Adjust was selected; the Float
     * price is widened to Double for setRevenue.
     */
    fun trackInAppEvent(
        adjustIapToken: String,
        price: Float,
        currency: String,
        transactionId: String?,
    ) {
        if (Attribution != "adjust") {
            return
        }
        val adjustEvent = AdjustEvent(adjustIapToken)
        adjustEvent.setOrderId(transactionId)
        adjustEvent.setRevenue(price.toDouble(), currency)
        Adjust.trackEvent(adjustEvent)
    }
}
