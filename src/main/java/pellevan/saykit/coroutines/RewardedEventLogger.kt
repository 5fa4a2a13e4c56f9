/*
 * Writes one tagged log line per rewarded-ad event through the loader dependencies' logger,
 * choosing the severity by event kind.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.rewarded.AdRewardedEvent
import pellevan.saykit.feature.ad.rewarded.AdRewardedLoader

internal class RewardedEventLogger(private val loader: AdRewardedLoader.Dependencies) {

    suspend operator fun invoke(event: AdRewardedEvent) {
        // DisplayFailed logs as an error, LoadFailed as a warning, and every other kind at debug;
        // each message shares the [AdRewarded][event] prefix followed by the event name, so
        // filtering on that prefix catches them all.
        when (event) {
            is AdRewardedEvent.Clicked -> loader.logger.logDebug("[AdRewarded][event] Clicked")
            is AdRewardedEvent.DisplayFailed -> loader.logger.logError("[AdRewarded][event] DisplayFailed")
            is AdRewardedEvent.Displayed -> loader.logger.logDebug("[AdRewarded][event] Displayed")
            is AdRewardedEvent.Hidden -> loader.logger.logDebug("[AdRewarded][event] Hidden")
            is AdRewardedEvent.LoadFailed -> loader.logger.logWarning("[AdRewarded][event] LoadFailed")
            is AdRewardedEvent.Loaded -> loader.logger.logDebug("[AdRewarded][event] Loaded")
            is AdRewardedEvent.RevenuePaid -> loader.logger.logDebug("[AdRewarded][event] RevenuePaid")
            is AdRewardedEvent.UserRewarded -> loader.logger.logDebug("[AdRewarded][event] UserRewarded")
        }
    }

}
