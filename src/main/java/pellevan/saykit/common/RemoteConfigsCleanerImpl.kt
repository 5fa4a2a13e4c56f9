/*
 * Deletes stored remote config files for this app key that belong to a version other than the
 * current one. Each deletion is logged, and a failure is logged, tracked as an event and recorded
 * in Crashlytics.
 */
package pellevan.saykit.common

import java.io.File
import pellevan.saykit.util.files

internal class RemoteConfigsCleanerImpl(
    val dependencies: RemoteConfigsCleaner.Dependencies
) : RemoteConfigsCleaner, RemoteConfigsCleaner.Dependencies by dependencies {
    override fun cleanIfNeeded() {
        val appKey = dependencies.localConfig.value.appKey
        val appVersion = dependencies.appInfo.version.name

        dependencies.storageFile.value.files { file, filename ->
            matchesConfigFile(appKey, appVersion, file, filename)
        }.forEach { file ->
            val message = "[RemoteConfigsCleaner][delete] file=$file"
            logger.logDebug(message)
            // An exception from one delete is reported and the loop goes on with the remaining
            // files.
            try {
                file.delete()
            } catch (e: Throwable) {
                logger.logError(message, e)
                eventsTracker.track("sk_exception", paramString1 = message, paramString2 = e.message)
                dependencies.firebaseCrashlyticsWrapper.recordException(e)
            }
        }
    }

    private fun matchesConfigFile(
        appKey: String,
        appVersion: String,
        file: File,
        filename: String
    ): Boolean {
        // For example, with key abc and version 2.1, config_abc_2.0.json matches and is deleted,
        // config_abc_2.1.json is kept, and config_xyz_2.0.json is left alone.
        return filename.startsWith("config_${appKey}_")
            && !filename.endsWith("_${appVersion}.json")
    }
}
