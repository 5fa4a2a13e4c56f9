package pellevan.saykit.common

import pellevan.saykit.platform.Logger

internal interface ExperimentDeviceId {
    interface Dependencies {
        val storage: Storage
        val logger: Logger
        val eventsTracker: EventsTracker
    }

    /**
     * getValue returns null until an id is stored; changes go through update.
     */
    fun getValue(): String?
    fun update(value: String?)
}
