/*
 * Suspends until the banner renderer's visibility flow first emits true, then returns that value.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.flow.first
import pellevan.saykit.feature.ad.banner.AdBannerRenderer

internal class BannerVisibilityWaiter(private val manager: AdBannerRenderer) {
    suspend fun await() = manager.visibilities.first { it }
}
