/*
 * Creates an AdBannerManager backed by AdBannerRenderer and sets the shared ten-second lower bound
 * for banner refresh timeouts.
 */
package pellevan.saykit.feature.ad.banner

import kotlin.time.Duration.Companion.seconds

internal val MIN_REFRESH_TIME = 10.seconds

internal fun AdBannerManager(dependencies: AdBannerManager.Dependencies): AdBannerManager {
    return AdBannerRenderer(dependencies)
}
