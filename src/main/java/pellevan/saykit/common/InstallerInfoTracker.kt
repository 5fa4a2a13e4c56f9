/*
 * Declares tracking of the installer package through the events tracker and installer info.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.InstallerInfo

internal interface InstallerInfoTracker {
    interface Dependencies {
        val eventsTracker: EventsTracker
        val installerInfo: InstallerInfo
    }

    fun track()
}
