/*
 * Re-emits every event from the loader's event flow for one banner view into a shared flow that
 * other code can collect.
 */
package pellevan.saykit.coroutines

import com.applovin.mediation.ads.MaxAdView
import kotlinx.coroutines.flow.MutableSharedFlow
import pellevan.saykit.feature.ad.banner.web.AdBannerWebEvent
import pellevan.saykit.feature.ad.banner.web.AdBannerWebLoader

internal class AdBannerWebEventsCollector(
    private val loader: AdBannerWebLoader,
    private val view: MaxAdView,
    private val flow: MutableSharedFlow<AdBannerWebEvent>,
) {
    suspend fun start() {
        // Suspends until the source flow ends.
        loader.createEventsFlow(view).collect(flow)
    }
}
