/*
 * Turns each MaxAd from a click flow into a Clicked event tagged with the banner's type.
 */
package pellevan.saykit.feature.ad.banner

import com.applovin.mediation.MaxAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun clickEvents(flow: Flow<MaxAd>, banner: AdBanner) = flow.map { ad ->
    AdBannerEvent.Clicked(ad, banner.type)
}
