/*
 * Holds a nullable player id that update replaces; PlayerIdImpl does the work using events,
 * logging and storage.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.Logger

internal interface PlayerId {

    fun update(playerId: String?)

    val value: String?

    interface Dependencies {
        val eventsTracker: EventsTracker
        val logger: Logger
        val storage: Storage
    }
}

internal fun PlayerId(
    dependencies: PlayerId.Dependencies,
): PlayerId = PlayerIdImpl(dependencies)
