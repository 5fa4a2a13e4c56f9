package pellevan.saykit.feature.ad.banner.native_

import pellevan.saykit.feature.ad.banner.AdBanner

/**
 * Sealed: every implementation must be declared in this package and module.
 */
sealed interface AdBannerNative : AdBanner
