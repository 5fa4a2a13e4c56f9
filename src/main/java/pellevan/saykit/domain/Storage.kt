package pellevan.saykit.domain

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pellevan.saykit.SayKitLanguage
import pellevan.saykit.ServiceLocator
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.FileManager
import pellevan.saykit.common.JsonParser
import pellevan.saykit.common.StorageFile
import pellevan.saykit.coroutines.StorageSaver
import pellevan.saykit.data.StorageData
import pellevan.saykit.manager.MigrationManager
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger

/**
 * Values kept in storage.json inside the storage folder. The file is read once, on first use,
 * after any pending migration; every change writes the whole file again in the background.
 */
internal object Storage {
    private const val FILE_NAME = "storage.json"

    val migrationManager: MigrationManager by ServiceLocator.migrationManager
    private val coroutineScopeWork: CoroutineScope by ServiceLocator.coroutineScopeWork
    private val eventsTracker: EventsTracker by ServiceLocator.eventsTracker
    private val fileManager: FileManager by ServiceLocator.fileManager
    private val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper by ServiceLocator.firebaseCrashlyticsWrapper
    private val jsonParser: JsonParser by ServiceLocator.jsonParser
    private val logger: Logger by ServiceLocator.logger
    private val storageFile: StorageFile by ServiceLocator.storageFile

    private val file: File
        get() = File(storageFile.value, FILE_NAME)

    // Saves run one at a time, so an older snapshot never overwrites a newer one.
    private val saveMutex = Mutex()

    // A missing or unreadable file starts from the defaults.
    private val initialData: StorageData = readData() ?: StorageData()

    @Volatile
    var idfv: String = initialData.idfv
        set(value) {
            field = value
            save()
        }

    @Volatile
    var consentWasGranted: Boolean = initialData.consentWasGranted
        set(value) {
            field = value
            save()
        }

    @Volatile
    var overriddenSystemLanguage: SayKitLanguage? = initialData.overriddenSystemLanguage
        set(value) {
            field = value
            save()
        }

    @Volatile
    var playerId: String? = initialData.playerId
        set(value) {
            field = value
            save()
        }

    @Volatile
    var rateAppPopupWasShowed: Boolean = initialData.rateAppPopupWasShowed
        set(value) {
            field = value
            save()
        }

    @Volatile
    var isPremium: Boolean = initialData.isPremium
        set(value) {
            field = value
            save()
        }

    @Volatile
    var isSmartUser: Boolean = initialData.isSmartUser
        set(value) {
            field = value
            save()
        }

    /**
     * Ad group name to the end of its skip period, in seconds. Callers replace the whole map.
     */
    @Volatile
    var adsGroupPeriodEnds: Map<String, Int> = initialData.adsGroupPeriodEnds
        set(value) {
            field = value
            save()
        }

    /**
     * Ad group name to the impressions counted in its current skip period.
     */
    @Volatile
    var adsGroupPeriodImpressions: Map<String, Int> = initialData.adsGroupPeriodImpressions
        set(value) {
            field = value
            save()
        }

    fun createStorageData(): StorageData = StorageData(
        idfv = idfv,
        consentWasGranted = consentWasGranted,
        overriddenSystemLanguage = overriddenSystemLanguage,
        playerId = playerId,
        rateAppPopupWasShowed = rateAppPopupWasShowed,
        isPremium = isPremium,
        isSmartUser = isSmartUser,
        adsGroupPeriodEnds = adsGroupPeriodEnds,
        adsGroupPeriodImpressions = adsGroupPeriodImpressions,
    )

    fun serializeData(data: StorageData): String? {
        return try {
            jsonParser.serializeStorageData(data)
        } catch (e: Throwable) {
            logError("[Storage][serializeData]", e)
            null
        }
    }

    fun writeFile(json: String) {
        try {
            fileManager.write(file, json)
        } catch (e: Throwable) {
            logError("[Storage][writeFile]", e)
        }
    }

    private fun readData(): StorageData? {
        // Runs the migration on this thread, so a file copied from the old name is read too.
        migrationManager.migrateIfNeeded()
        val json = try {
            fileManager.read(file)
        } catch (e: Throwable) {
            logError("[Storage][readFile]", e)
            null
        } ?: return null
        return try {
            jsonParser.deserializeStorageData(json)
        } catch (e: Throwable) {
            logError("[Storage][deserializeData]", e)
            null
        }
    }

    private fun save() {
        coroutineScopeWork.launch {
            // The snapshot is taken inside the lock, so the last save writes the latest values.
            saveMutex.withLock { StorageSaver().save() }
        }
    }

    // Errors are logged, tracked later on the logic scope (never from inside a read) and recorded.
    private fun logError(message: String, throwable: Throwable) {
        logger.logError(message, throwable)
        eventsTracker.trackDelayed("sk_exception", message, throwable.message)
        firebaseCrashlyticsWrapper.recordException(throwable)
    }
}
