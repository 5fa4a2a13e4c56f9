package pellevan.saykit.platform

import android.content.Context
import pellevan.saykit.common.EventsTracker

internal interface InstallerInfo {
    interface Dependencies {
        val context: Context
        val eventsTracker: EventsTracker
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val logger: Logger
    }

    /**
     * Nullable, so callers must handle no installing package being reported.
     */
    fun getInstallingPackageName(): String?
}
