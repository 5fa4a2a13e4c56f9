/*
 * Declares the banner manager contract: its collaborators, a stream of banner events, a setup call
 * and visibility toggles. Dependencies gathers the native and web loaders, remote config, logging,
 * tracking and the game activity it works with. Callers observe AdBannerEvent values through
 * events.
 */
package pellevan.saykit.feature.ad.banner

import android.content.Context
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.flow.Flow
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.GameActivity
import pellevan.saykit.feature.ad.banner.native_.AdBannerNativeLoader
import pellevan.saykit.feature.ad.banner.web.AdBannerWebLoader
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.Logger

internal interface AdBannerManager {
    interface Dependencies {
        val context: Context
        val coroutineContexts: CoroutineContexts
        val logger: Logger
        val eventsTracker: EventsTracker
        val gameActivity: GameActivity
        val remoteConfigManager: RemoteConfigManager
        val adBannerNativeLoader: AdBannerNativeLoader
        val adBannerWebLoader: AdBannerWebLoader
    }

    val events: Flow<AdBannerEvent>

    /**
     * The AppLovin SDK and every ad unit ID are nullable, so an implementation has to cope with
     * any of them being absent.
     */
    suspend fun initIfNeeded(
        format: MaxAdFormat,
        appLovinSdk: AppLovinSdk?,
        amazonLeaderAdId: String?,
        amazonNormalAdId: String?,
        maxNativeAdId: String?,
        maxWebAdId: String?,
    )

    fun show()
    fun hide()
}
