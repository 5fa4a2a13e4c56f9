/*
 * Declares a tracker that reports the Firebase Analytics app instance ID as an event, with
 * Crashlytics, logging and event tracking as dependencies.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.FirebaseAnalyticsWrapper
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger

internal interface AppInstanceIdTracker {
    interface Dependencies {
        val eventsTracker: EventsTracker
        val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val logger: Logger
    }

    fun track()
}
