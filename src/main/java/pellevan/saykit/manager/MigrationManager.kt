package pellevan.saykit.manager

import android.content.SharedPreferences

import pellevan.saykit.common.ApplicationDirectories
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.StorageFile
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger

internal interface MigrationManager {
    interface Dependencies {
        val applicationDirectories: ApplicationDirectories
        val eventsTracker: EventsTracker
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val logger: Logger
        val sharedPreferencesSayKit: SharedPreferences
        val storageFile: StorageFile
    }

    /**
     * Runs any pending storage migrations, then marks migration as done.
     */
    fun migrateIfNeeded()

    /**
     * Suspends until migrateIfNeeded has completed, running it itself if it has not run yet.
     */
    suspend fun waitMigration()
}
