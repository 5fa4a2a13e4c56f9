/*
 * Wraps each banner revenue report as RevenuePaid and pushes it into the renderer's events.
 */
package pellevan.saykit.feature.ad.banner

import kotlinx.coroutines.flow.map

internal suspend fun revenuePaidEventsForwarder(
    banner: AdBanner,
    manager: AdBannerRenderer,
) {
    with(banner.revenuePaid.map { AdBannerEvent.RevenuePaid(it) }) {
        collect(manager.events)
    }
}
