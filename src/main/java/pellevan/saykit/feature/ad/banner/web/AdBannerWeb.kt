package pellevan.saykit.feature.ad.banner.web

import pellevan.saykit.feature.ad.banner.AdBanner

/**
 * Sealed: every implementation must be declared in this package and module.
 */
sealed interface AdBannerWeb : AdBanner
