/*
 * Relays each banner click into the renderer's events, tagged with the banner type.
 */
package pellevan.saykit.feature.ad.banner

import kotlinx.coroutines.flow.map

internal suspend fun clickEventsForwarder(
    banner: AdBanner,
    manager: AdBannerRenderer,
) {
    banner.clicks.map { AdBannerEvent.Clicked(it, banner.type) }
        .collect(manager.events)
}
