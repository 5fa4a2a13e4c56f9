/*
 * Platform helpers: a privacy-policy link chosen by system language, banner background height,
 * dp-to-pixel conversion, and a pass-through to the notification permission flow. initAfterGdpr
 * runs a fixed sequence. It records the first start time once, pings Facebook, enables GDPR on the
 * Amazon storage, tracks device info, and starts ANR tracking if remote config asks for it.
 */
package pellevan.saykit.domain

import android.util.DisplayMetrics
import kotlin.math.max
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pellevan.saykit.SKManager
import pellevan.saykit.SayKitLanguage
import pellevan.saykit.ServiceLocator
import pellevan.saykit.common.AmazonStorage
import pellevan.saykit.common.AnrTracker
import pellevan.saykit.common.Storage
import pellevan.saykit.feature.language.LanguageManager
import pellevan.saykit.model.AnrType
import pellevan.saykit.platform.Logger
import pellevan.shared.manager.JsonManager
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SystemInfo

internal object PlatformManager {

    private val amazonStorage: AmazonStorage by ServiceLocator.amazonStorage
    private val anrTracker: AnrTracker by ServiceLocator.anrTracker
    private val currentDuration: CurrentDuration by ServiceLocator.currentDuration
    private val languageManager: LanguageManager by ServiceLocator.languageManager
    private val logger: Logger by ServiceLocator.logger
    private val sharedJsonManager: JsonManager by ServiceLocator.sharedJsonManager
    private val storage: Storage by ServiceLocator.storage
    private val systemInfo: SystemInfo by ServiceLocator.systemInfo

    fun GetPrivacyPolicyLink(): String {
        return if (languageManager.systemLanguage == SayKitLanguage.Chinese) {
            "https://studio.example/privacy-policy-cn"
        } else {
            "https://studio.example/privacy-policy"
        }
    }

    /**
     * Adds the ad format's banner height to the remote-config padding, each clamped to at least 0,
     * then converts to pixels. Example: 50 dp + 10 dp = 60 dp, and at 320 dpi that is 60*320/160 =
     * 120 px.
     */
    fun getBackgroundBannerSize(): Int {
        val bannerHeightDp = MaxMediationWrapper.maxAdFormat.getSize().height
        val paddingDp = SKManager.remoteConfig.ads_settings.banner_bg_padding

        logger.logDebug("[PlatformManager][backgroundBannerSize] bannerHeightDp=$bannerHeightDp, paddingDp=$paddingDp")

        val heightDp = max(0, bannerHeightDp) + max(0, paddingDp)
        val heightPx = dpToPx(heightDp)

        logger.logDebug("[PlatformManager][backgroundBannerSize] heightDp=$heightDp, heightPx=$heightPx")

        return heightPx
    }

    suspend fun requestNotificationPermission() {
        NotificationManager.Init()
    }

    /**
     * Computes dp * dpi / 160 in integer arithmetic, so fractions are cut off. Example: 25 dp at
     * 240 dpi gives 6000/160 = 37. It reads the screen again on every call.
     */
    fun dpToPx(dp: Int): Int {
        val screen = systemInfo.calculateScreen()
        return (screen.dpi * dp) / DisplayMetrics.DENSITY_DEFAULT
    }

    fun initAfterGdpr() {
        // ZERO means never set, so the first start time is written only once and kept across later
        // calls.
        if (storage.firstStartTime == Duration.ZERO) {
            storage.firstStartTime = currentDuration.value
        }
        ExternalEventManager.PingFacebook();
        amazonStorage.enableGdpr()
        TrackDeviceInfo()
        InitANRService()
    }

    private fun TrackDeviceInfo() {
        // If serialization throws, it logs the message and tracks nothing. An empty result is also
        // skipped.
        val deviceInfo = try {
            sharedJsonManager.serializeSystemInfoToString()
        } catch (t: Throwable) {
            SayKitDebug.Log(t.message ?: "")
            return
        }
        if (deviceInfo.isNotEmpty()) {
            AnalyticsEvent.trackEvent("device_info", extra1 = deviceInfo)
        }
    }

    private fun InitANRService() {
        val settings = SKManager.remoteConfig.settings
        // Only the value 1 turns the service on. The configured timeout is read as seconds.
        if (settings.anr_service_enabled != 1) return
        val type = AnrType.create(settings.anr_service_type)
        anrTracker.start(settings.anr_service_timeout.seconds, type)
    }
}
