/*
 * Wraps destroying one AdBannerWeb in a suspend call.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.banner.web.AdBannerWeb

class AdBannerWebDestroyAction(
    private val adBannerWeb: AdBannerWeb
) {
    suspend fun run() = adBannerWeb.destroy()
}
