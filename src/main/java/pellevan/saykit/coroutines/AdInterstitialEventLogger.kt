/*
 * Writes one log line for each interstitial ad event through the logger held by the loader's
 * dependencies. Each event type has a fixed message with an "[AdInterstitial][event]" prefix. Only
 * the log level differs between them, which makes failures easy to find.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.intersitial.AdInterstitialEvent
import pellevan.saykit.feature.ad.intersitial.AdInterstitialLoader

internal fun AdInterstitialEventLogger(
    event: AdInterstitialEvent,
    loader: AdInterstitialLoader.Dependencies
) {
    // Only the event's type selects the message; no event payload is read.
    when (event) {
        is AdInterstitialEvent.Clicked -> {
            loader.apply {
                logger.logDebug("[AdInterstitial][event] Clicked")
            }
        }

        is AdInterstitialEvent.DisplayFailed -> {
            loader.apply {
                // A display failure is the only event logged at error level.
                logger.logError("[AdInterstitial][event] DisplayFailed")
            }
        }

        is AdInterstitialEvent.Displayed -> {
            loader.apply {
                logger.logDebug("[AdInterstitial][event] Displayed")
            }
        }

        is AdInterstitialEvent.Hidden -> {
            loader.apply {
                logger.logDebug("[AdInterstitial][event] Hidden")
            }
        }

        is AdInterstitialEvent.LoadFailed -> {
            loader.apply {
                // A load failure is logged as a warning, which ranks it between display failures
                // and routine events.
                logger.logWarning("[AdInterstitial][event] LoadFailed")
            }
        }

        is AdInterstitialEvent.Loaded -> {
            loader.apply {
                logger.logDebug("[AdInterstitial][event] Loaded")
            }
        }

        is AdInterstitialEvent.RevenuePaid -> {
            loader.apply {
                logger.logDebug("[AdInterstitial][event] RevenuePaid")
            }
        }
    }
}
