/*
 * Turns each banner web event into one log line on the loader's logger. Load failures are logged
 * as warnings, while clicks, successful loads and paid revenue are logged as debug messages.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.banner.web.AdBannerWebEvent
import pellevan.saykit.feature.ad.banner.web.AdBannerWebLoader

internal class AdBannerWebEventHandler(
    private val loader: AdBannerWebLoader,
) {
    suspend operator fun invoke(event: AdBannerWebEvent) {
        // Only the kind of event is logged, not its contents.
        when (event) {
            is AdBannerWebEvent.Clicked ->
                loader.logger.logDebug("[AdBannerWebLoader][event] Clicked")
            is AdBannerWebEvent.Result.LoadFailed ->
                loader.logger.logWarning("[AdBannerWebLoader][event] LoadFailed")
            is AdBannerWebEvent.Result.Loaded ->
                loader.logger.logDebug("[AdBannerWebLoader][event] Loaded")
            is AdBannerWebEvent.RevenuePaid ->
                loader.logger.logDebug("[AdBannerWebLoader][event] RevenuePaid")
        }
    }
}
