/*
 * Declares the contract for sending one live-update command to analytics, along with the logger,
 * events tracker and two analytics wrappers that an implementation reads through delegation.
 */
package pellevan.saykit.feature.live_updates

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.platform.AppEventsLoggerWrapper
import pellevan.saykit.platform.FirebaseAnalyticsWrapper
import pellevan.saykit.platform.Logger

internal interface LiveUpdatesCommandSender {
    fun send(command: LiveUpdatesResponse.Command)

    interface Dependencies {
        val logger: Logger
        val eventsTracker: EventsTracker
        val appEventsLoggerWrapper: AppEventsLoggerWrapper
        val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper
    }
}
