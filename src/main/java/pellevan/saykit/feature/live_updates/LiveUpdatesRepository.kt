/*
 * Defines how live-updates data is fetched from the network and how it is read from and written to
 * local storage. It also lists the dependencies an implementation needs. The factory function
 * below returns LiveUpdatesRepositoryImpl, so callers depend only on this interface.
 */
package pellevan.saykit.feature.live_updates

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.FileManager
import pellevan.saykit.common.JsonParser
import pellevan.saykit.common.NetworkClient
import pellevan.saykit.common.StorageFile
import pellevan.saykit.manager.MigrationManager
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger

internal interface LiveUpdatesRepository {

    interface Dependencies {
        val eventsTracker: EventsTracker
        val fileManager: FileManager
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val jsonParser: JsonParser
        val liveUpdatesHttpUrlFactory: LiveUpdatesHttpUrlFactory
        val logger: Logger
        val migrationManager: MigrationManager
        val networkClient: NetworkClient
        val storageFile: StorageFile
    }

    /**
     * In the implementation, a failure while loading, reading or parsing yields null instead of an
     * exception.
     */
    suspend fun loadResponse(request: LiveUpdatesRequest): LiveUpdatesResponse?
    suspend fun readData(): LiveUpdatesData?
    suspend fun writeData(data: LiveUpdatesData)
}

internal fun LiveUpdatesRepository(dependencies: LiveUpdatesRepository.Dependencies): LiveUpdatesRepository {
    return LiveUpdatesRepositoryImpl(dependencies)
}
