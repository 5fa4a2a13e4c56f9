package pellevan.saykit.domain

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pellevan.saykit.ServiceLocator
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.FileManager
import pellevan.saykit.common.JsonParser
import pellevan.saykit.common.StorageFile
import pellevan.saykit.coroutines.SaveImpressionLambda
import pellevan.saykit.data.ImpressionData
import pellevan.saykit.data.ImpressionObject
import pellevan.saykit.manager.MigrationManager
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger
import pellevan.saykit.unity.PlayerPrefs

/**
 * Keeps the impression log in impressions.json: the first start time and the full-screen
 * impressions shown in the first day after it. Each impression's revenue goes to Firebase as
 * ads_earnings. An impression state is reached when the first-day count hits one of
 * IMPRESSION_STATES; each state is reported once per install.
 */
object ImpressionLogManager {
    private const val FILE_NAME = "impressions.json"
    private const val SAYKIT_IMPRESSION_STATE = "SAYKIT_IMPRESSION_STATE"

    // Length of the first-day window, counted from the first start, in seconds.
    private const val STATE_PERIOD = 24 * 60 * 60
    private val IMPRESSION_STATES = listOf(1, 5, 10, 20, 30, 50)

    private val coroutineScopeWork: CoroutineScope by ServiceLocator.coroutineScopeWork
    private val eventsTracker: EventsTracker by ServiceLocator.eventsTracker
    private val fileManager: FileManager by ServiceLocator.fileManager
    private val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper by ServiceLocator.firebaseCrashlyticsWrapper
    private val jsonParser: JsonParser by ServiceLocator.jsonParser
    private val logger: Logger by ServiceLocator.logger
    private val migrationManager: MigrationManager by ServiceLocator.migrationManager
    private val storage: pellevan.saykit.common.Storage by ServiceLocator.storage
    private val storageFile: StorageFile by ServiceLocator.storageFile

    private val file: File
        get() = File(storageFile.value, FILE_NAME)

    // Init, saving and the state check change impressionData one at a time.
    private val mutex = Mutex()

    /**
     * firstStartTimestamp stays 0 until Init has run.
     */
    @Volatile
    var impressionData: ImpressionData = ImpressionData()
        private set

    /**
     * Reads the log. On the first start the first start time is set: the one kept in PlayerPrefs
     * by an earlier version if there is one, otherwise now.
     */
    suspend fun Init() {
        mutex.withLock {
            migrationManager.waitMigration()
            val data = readData() ?: ImpressionData()
            if (data.firstStartTimestamp == 0) {
                val storedFirstStart = storage.firstStartTime.inWholeSeconds.toInt()
                data.firstStartTimestamp = if (storedFirstStart > 0) storedFirstStart else SKUtils.currentTimestamp
                writeData(data)
            }
            impressionData = data
        }
        CheckImpressionStates()
    }

    /**
     * Returns at once; the impression is saved on the work scope.
     */
    fun RunSavingImpression(impression: ImpressionObject, revenue: Float) {
        coroutineScopeWork.launch(block = SaveImpressionLambda(impression, revenue))
    }

    suspend fun SaveNewImpression(impression: ImpressionObject, revenue: Float) {
        // Zero or negative revenue is not reported, as with the Firebase ad impression event.
        if (revenue > 0) {
            ExternalEventManager.TrackFirebaseEventWithValue("ads_earnings", revenue)
        }
        mutex.withLock {
            val data = impressionData
            // After the first day the log has no more states to reach, so nothing is kept.
            if (impression.time >= data.firstStartTimestamp + STATE_PERIOD) return@withLock
            data.impressions.add(impression)
            writeData(data)
        }
        CheckImpressionStates()
    }

    /**
     * Reports every state reached and not reported yet, then drops the impressions once the first
     * day is over. Example: 5 impressions with states up to 1 reported sends the state 5.
     */
    suspend fun CheckImpressionStates() {
        mutex.withLock {
            val data = impressionData
            val periodEnd = data.firstStartTimestamp + STATE_PERIOD
            val firstDay = data.impressions.filter { it.time < periodEnd }
            val lastState = PlayerPrefs.GetInt(SAYKIT_IMPRESSION_STATE)
            IMPRESSION_STATES.filter { it > lastState && it <= firstDay.size }.forEach { state ->
                val impression = firstDay[state - 1]
                val interstitials = firstDay.take(state).count { it.type == "i" }
                val rewarded = firstDay.take(state).count { it.type == "r" }
                // param2 is the seconds from the first start to the impression that reached the state.
                AnalyticsEvent.trackEvent(
                    "impression_state",
                    state,
                    impression.time - data.firstStartTimestamp,
                    interstitials,
                    rewarded,
                )
                ExternalEventManager.TrackFirebaseEvent("impressions_$state", "i:$interstitials,r:$rewarded")
                PlayerPrefs.SetInt(SAYKIT_IMPRESSION_STATE, state)
            }
            if (SKUtils.currentTimestamp >= periodEnd && data.impressions.isNotEmpty()) {
                data.impressions.clear()
                writeData(data)
            }
        }
    }

    private fun readData(): ImpressionData? {
        val json = try {
            fileManager.read(file)
        } catch (e: Throwable) {
            logError("[ImpressionLogManager][readFile]", e)
            null
        } ?: return null
        return try {
            jsonParser.deserializeImpressionData(json)
        } catch (e: Throwable) {
            logError("[ImpressionLogManager][deserializeData]", e)
            null
        }
    }

    // A failed serialization or write leaves the file as it was; the log in memory is kept.
    private fun writeData(data: ImpressionData) {
        try {
            fileManager.write(file, jsonParser.serializeImpressionData(data))
        } catch (e: Throwable) {
            logError("[ImpressionLogManager][writeData]", e)
        }
    }

    private fun logError(message: String, throwable: Throwable) {
        logger.logError(message, throwable)
        eventsTracker.trackDelayed("sk_exception", message, throwable.message)
        firebaseCrashlyticsWrapper.recordException(throwable)
    }
}
