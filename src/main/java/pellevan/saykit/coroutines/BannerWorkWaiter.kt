/*
 * Waits until banner work may proceed. If remote config disables background banner work, it waits
 * for the game activity to be resumed; otherwise it waits only for the activity to be created.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.banner.AdBannerRenderer
import pellevan.saykit.util.getAsBoolean

internal class BannerWorkWaiter(private val manager: AdBannerRenderer) {
    suspend fun await() {
        if (getAsBoolean(manager.remoteConfigManager.remoteConfig.runtime.banner_background_work_disabled)) {
            manager.gameActivity.waitActivityResumed()
        } else {
            manager.gameActivity.waitActivityCreated()
        }
    }
}
