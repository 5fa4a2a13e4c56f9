/*
 * Declares a single cleanIfNeeded operation over app info, events, crash reporting, local config,
 * logging and file storage; RemoteConfigsCleanerImpl carries it out.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger
import pellevan.shared.common.AppInfo

internal interface RemoteConfigsCleaner {

    fun cleanIfNeeded()

    interface Dependencies {
        val appInfo: AppInfo
        val eventsTracker: EventsTracker
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val localConfig: LocalConfig
        val logger: Logger
        val storageFile: StorageFile
    }
}

internal fun RemoteConfigsCleaner(
    dependencies: RemoteConfigsCleaner.Dependencies,
): RemoteConfigsCleaner = RemoteConfigsCleanerImpl(dependencies)
