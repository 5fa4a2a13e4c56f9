/*
 * Opens a URL in a Custom Tab after waiting for the current activity. If the launch throws, it
 * logs the error, tracks an sk_exception event and records the exception in Crashlytics, then
 * opens the URL in the external browser.
 */
package pellevan.saykit.feature.chrome_tabs

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import pellevan.saykit.util.CurrentActivity

internal class ChromeTabsImpl(val dependencies: ChromeTabs.Dependencies): ChromeTabs, ChromeTabs.Dependencies by dependencies {
    override suspend fun open(url: String) {
        val tag = "[ChromeTabs][open]"
        "$tag url=$url".let { prefixMessage ->
            logger.logDebug(prefixMessage)
            // Suspends until an activity is available, because launching a Custom Tab needs an
            // activity context.
            val activity = CurrentActivity.waitActivity()
            val uri = Uri.parse(url)
            runCatching {
                CustomTabsIntent.Builder().build().launchUrl(activity, uri)
            }.onFailure { error ->
                logger.logError(prefixMessage, error)
                eventsTracker.track(
                    "sk_exception",
                    paramString1 = prefixMessage,
                    paramString2 = error.message
                )
                firebaseCrashlyticsWrapper.recordException(error)
                // Fall back to the external browser when Custom Tabs cannot be launched.
                externalBrowser.open(url)
            }
        }
    }
}
