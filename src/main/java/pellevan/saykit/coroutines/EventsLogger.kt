/*
 * Turns each native banner loader event into one log line through the loader dependencies' logger.
 * A failed load is logged as a warning, while loaded, clicked and revenue-paid events are logged
 * at debug level.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.banner.native_.AdBannerNativeEvent
import pellevan.saykit.feature.ad.banner.native_.AdBannerNativeLoader

internal class EventsLogger(
    private val loader: AdBannerNativeLoader.Dependencies
) {
    suspend operator fun invoke(event: AdBannerNativeEvent) {
        // Only the event's type is written out, not any of the data it carries.
        when (event) {
            is AdBannerNativeEvent.Result.Loaded -> loader.logger.logDebug("[AdBannerNativeLoader][event] Loaded")
            is AdBannerNativeEvent.Result.LoadFailed -> loader.logger.logWarning("[AdBannerNativeLoader][event] LoadFailed")
            is AdBannerNativeEvent.Clicked -> loader.logger.logDebug("[AdBannerNativeLoader][event] Clicked")
            is AdBannerNativeEvent.RevenuePaid -> loader.logger.logDebug("[AdBannerNativeLoader][event] RevenuePaid")
        }
    }
}
