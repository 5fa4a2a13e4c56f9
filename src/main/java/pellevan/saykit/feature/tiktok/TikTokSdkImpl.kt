/*
 * Sets up the TikTok Business SDK from remote config and reports level starts to it. init runs
 * once per instance, reads both TikTok ids, builds the SDK config and initializes the SDK in a
 * UI-context coroutine. trackLevelEnabled turns true only after that. Until then trackLevelStarted
 * does nothing, so level events sent earlier are dropped, not queued.
 */
package pellevan.saykit.feature.tiktok

import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.EventName

import pellevan.saykit.util.asBoolean
import pellevan.saykit.util.suspendLaunch

internal class TikTokSdkImpl(
    private val dependencies: TikTokSdk.Dependencies
) : TikTokSdk, TikTokSdk.Dependencies by dependencies {
    /**
     * This flag is set before the id checks, so a missing tiktok_id or tiktok_appId also stops
     * later init calls from trying again.
     */
    private var initStarted = false
    internal var trackLevelEnabled: Boolean = false

    override suspend fun init() {
        if (initStarted) return
        initStarted = true

        val remoteConfig = remoteConfigManager.remoteConfig
        val tiktokId = remoteConfig.ads_settings.tiktok_id ?: return
        val tiktokAppId = remoteConfig.ads_settings.tiktok_appId ?: return

        val ttConfig = TikTokBusinessSdk.TTConfig(context).apply {
            setAppId(tiktokId)
            setTTAppId(tiktokAppId)
            enableAutoIapTrack()
            if (remoteConfig.runtime.debug.asBoolean) {
                openDebugMode()
                setLogLevel(TikTokBusinessSdk.LogLevel.DEBUG)
            }
        }
        // The SDK is initialized on the UI context; level events are sent only afterwards
        suspendLaunch(coroutineContexts.ui) {
            TikTokBusinessSdk.initializeSdk(ttConfig)
            trackLevelEnabled = true
        }
    }

    override fun trackLevelStarted() {
        if (trackLevelEnabled) {
            TikTokBusinessSdk.trackTTEvent(EventName.ACHIEVE_LEVEL)
        }
    }
}
