package pellevan.saykit.feature.ad.banner.native_

import pellevan.saykit.feature.ad.banner.AdBanner

/**
 * A banner built by AdBannerNativeLoader, the only place that implements it.
 */
interface AdBannerNative : AdBanner
