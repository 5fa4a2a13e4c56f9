/*
 * Declares the current session identifier and the clock, Crashlytics wrapper, id generator and
 * last-data storage its implementation uses.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.shared.common.IdGenerator
import pellevan.shared.platform.CurrentDuration

internal interface CurrentSession {
    interface Dependencies {
        val currentDuration: CurrentDuration
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val idGenerator: IdGenerator
        val lastDataStorage: LastDataStorage
    }

    val value: String
}
