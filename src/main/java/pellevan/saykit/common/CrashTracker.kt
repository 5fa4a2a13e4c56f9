/*
 * Declares a crash tracker whose start hooks uncaught exceptions, along with the handler,
 * reporting, logging and formatting collaborators it is built from.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger

internal interface CrashTracker {
    interface Dependencies {
        val crashHandler: CrashHandler
        val eventsTracker: EventsTracker
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val logger: Logger
        val throwableFormatter: ThrowableFormatter
    }

    fun start()
}
