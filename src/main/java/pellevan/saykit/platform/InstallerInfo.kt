/*
 * Reports the package name of this app's installer, choosing the API by platform version. From API
 * 30 it reads InstallSourceInfo. If that fails, the failure is logged, tracked as an sk_exception
 * event and recorded in Crashlytics, and then treated as no installer. Older versions use the
 * deprecated getInstallerPackageName. Either result goes through trimOrNullIfBlank.
 */
package pellevan.saykit.platform

import android.content.Context
import android.content.pm.InstallSourceInfo
import android.content.pm.PackageManager
import android.os.Build
import pellevan.saykit.common.EventsTracker
import pellevan.shared.util.trimOrNullIfBlank

internal interface InstallerInfo {
    interface Dependencies {
        val context: Context
        val eventsTracker: EventsTracker
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val logger: Logger
    }

    val installingPackageName: String?
}

internal fun InstallerInfo(dependencies: InstallerInfo.Dependencies): InstallerInfo = object : InstallerInfo, InstallerInfo.Dependencies by dependencies {

    private fun PackageManager.getInstallSourceInfoSafety(packageName: String): InstallSourceInfo? {
        // runCatching catches any Throwable, such as NameNotFoundException for an unknown package,
        // and turns it into null after the three reports.
        return runCatching {
            getInstallSourceInfo(packageName)
        }.onFailure { error ->
            val message = "[InstallerInfo][getInstallSourceInfoSafety]"
            logger.logError(message, error)
            eventsTracker.track(
                event = "sk_exception",
                paramString1 = message,
                paramString2 = error.message,
            )
            firebaseCrashlyticsWrapper.recordException(error)
        }.getOrNull()
    }

    // Computed on every read, so each access queries the package manager again and can report a
    // failure again.
    override val installingPackageName: String?
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val installSourceInfo = context.packageManager.getInstallSourceInfoSafety(context.packageName) ?: return null
                installSourceInfo.installingPackageName.trimOrNullIfBlank()
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName).trimOrNullIfBlank()
            }
        }
}
