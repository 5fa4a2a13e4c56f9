/*
 * Events from web banner ad views: clicks and revenue carry the ad, and a load Result is either
 * Loaded with its ad or LoadFailed.
 */
package pellevan.saykit.feature.ad.banner.web

import com.applovin.mediation.MaxAd

sealed interface AdBannerWebEvent {
    class Clicked(val ad: MaxAd) : AdBannerWebEvent

    sealed interface Result : AdBannerWebEvent {
        class Loaded(val ad: MaxAd) : Result

        class LoadFailed : Result
    }

    class RevenuePaid(val ad: MaxAd) : AdBannerWebEvent
}
