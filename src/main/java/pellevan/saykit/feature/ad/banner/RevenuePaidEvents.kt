/*
 * Turns each MaxAd from a revenue flow into a RevenuePaid event.
 */
package pellevan.saykit.feature.ad.banner

import com.applovin.mediation.MaxAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun revenuePaidEvents(flow: Flow<MaxAd>) = flow.map { ad ->
    AdBannerEvent.RevenuePaid(ad)
}
