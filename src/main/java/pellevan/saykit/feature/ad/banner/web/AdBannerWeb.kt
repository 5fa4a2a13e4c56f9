package pellevan.saykit.feature.ad.banner.web

import pellevan.saykit.feature.ad.banner.AdBanner

/**
 * A banner built by AdBannerWebLoader, the only place that implements it.
 */
interface AdBannerWeb : AdBanner
