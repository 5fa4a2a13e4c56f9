/*
 * Keeps live-updates data as JSON in conversions.json under storageFile, and fetches server
 * responses with a 5-second timeout. Each private step catches its own exceptions, logs them and
 * returns null. Because of this, the public methods return null, or skip the write, instead of
 * throwing. Both file reads and file writes wait for migrationManager.waitMigration before
 * touching the file.
 */
package pellevan.saykit.feature.live_updates

import java.io.File
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.HttpUrl
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.readUtf8StringSafety

internal class LiveUpdatesRepositoryImpl(dependencies: LiveUpdatesRepository.Dependencies)
    : LiveUpdatesRepository, LiveUpdatesRepository.Dependencies by dependencies
{
    // The path is fixed once, when the repository is constructed.
    private val file: File = File(storageFile.value, "conversions.json")

    private fun deserializeData(json: String): LiveUpdatesData? {
        try {
            return jsonParser.deserializeLiveUpdatesData(json)
        } catch (e: Throwable) {
            logError("[LiveUpdates][Repository][deserializeData]", e)
        }
        return null
    }

    private fun deserializeResponse(json: String): LiveUpdatesResponse? {
        try {
            return jsonParser.deserializeLiveUpdatesResponse(json)
        } catch (e: Throwable) {
            logError("[LiveUpdates][Repository][deserializeResponse]", e)
        }
        return null
    }

    // A NetworkError goes through logError, so it is tracked and sent to Crashlytics. Any other
    // throwable is only written to the log.
    private fun loadFromNetwork(httpUrl: HttpUrl): String? {
        try {
            val responseBody = networkClient.get(httpUrl, 5.toDuration(DurationUnit.SECONDS))
            return responseBody.readUtf8StringSafety()
        } catch (e: NetworkError) {
            logError("[LiveUpdates][Repository][loadFromNetwork]", e)
        } catch (e: Throwable) {
            logger.logError("[LiveUpdates][Repository][loadFromNetwork]", e)
        }
        return null
    }

    // Each failure goes to the log, to an sk_exception event (message as paramString1, exception
    // message as paramString2), and to Crashlytics.
    private fun logError(message: String, throwable: Throwable) {
        logger.logError(message, throwable)
        eventsTracker.track("sk_exception", paramString1 = message, paramString2 = throwable.message)
        firebaseCrashlyticsWrapper.recordException(throwable)
    }

    // Suspends until migration completes, so the file is never read before the migration step has
    // finished.
    private suspend fun readFromFile(): String? {
        migrationManager.waitMigration()
        try {
            return fileManager.read(file)
        } catch (e: Throwable) {
            logError("[LiveUpdates][Repository][readFromFile]", e)
        }
        return null
    }

    private fun serializeData(data: LiveUpdatesData): String? {
        try {
            return jsonParser.serializeLiveUpdatesData(data)
        } catch (e: Throwable) {
            logError("[LiveUpdates][Repository][serializeData]", e)
        }
        return null
    }

    // A write failure is logged and swallowed, so the caller cannot tell whether the data was
    // saved.
    private suspend fun writeToFile(json: String) {
        migrationManager.waitMigration()
        try {
            fileManager.write(file, json)
        } catch (e: Throwable) {
            logError("[LiveUpdates][Repository][writeToFile]", e)
        }
    }

    // The URL is built from the request by the factory. The result is null if the download fails
    // or the body does not parse.
    override suspend fun loadResponse(request: LiveUpdatesRequest): LiveUpdatesResponse? {
        val httpUrl = liveUpdatesHttpUrlFactory.create(request)
        logger.logDebug("[LiveUpdates][Repository][loadResponse] url=$httpUrl")
        return loadFromNetwork(httpUrl)?.let { json ->
            logger.logDebug("[LiveUpdates][Repository][loadResponse] json=$json")
            deserializeResponse(json)
        }
    }

    // Returns null when the file cannot be read or its contents do not deserialize.
    override suspend fun readData(): LiveUpdatesData? {
        return readFromFile()?.let { json ->
            logger.logDebug("[LiveUpdates][Repository][readData] json=$json")
            deserializeData(json)
        }
    }

    override suspend fun writeData(data: LiveUpdatesData) {
        // If serialization fails, the method returns before writing, so the existing file stays
        // unchanged.
        val json = serializeData(data) ?: return
        logger.logDebug("[LiveUpdates][Repository][writeData] json=$json")
        writeToFile(json)
    }
}
