/*
 * Declares an update operation that depends on device and player ids, Firebase Analytics and
 * Crashlytics wrappers and a logger. The factory delegates to UserIdImpl.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.FirebaseAnalyticsWrapper
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger

internal interface UserId {
    fun update()

    interface Dependencies {
        val deviceId: DeviceId
        val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val logger: Logger
        val playerId: PlayerId
    }
}

internal fun UserId(dependencies: UserId.Dependencies): UserId =
    UserIdImpl(dependencies)
