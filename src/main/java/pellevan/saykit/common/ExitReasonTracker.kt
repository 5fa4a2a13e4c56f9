/*
 * Declares the exit-reason tracker and the storage, event and exit-info services it reads.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.ExitReasonInfo

internal interface ExitReasonTracker {
    interface Dependencies {
        val lastDataStorage: LastDataStorage
        val eventsTracker: EventsTracker
        val exitReasonInfo: ExitReasonInfo
    }

    fun track()
}
