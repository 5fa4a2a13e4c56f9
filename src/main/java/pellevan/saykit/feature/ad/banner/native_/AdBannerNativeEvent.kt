/*
 * Events from native banner ads: clicks and revenue carry the ad, and a load Result is either
 * Loaded with its ad or LoadFailed.
 */
package pellevan.saykit.feature.ad.banner.native_

import com.applovin.mediation.MaxAd

sealed interface AdBannerNativeEvent {
    class Clicked(val ad: MaxAd) : AdBannerNativeEvent

    sealed interface Result : AdBannerNativeEvent {
        class Loaded(val ad: MaxAd) : Result

        class LoadFailed : Result
    }

    class RevenuePaid(val ad: MaxAd) : AdBannerNativeEvent
}
