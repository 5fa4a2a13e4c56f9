/*
 * Opens a URL in whichever app handles a view intent. Returns true when the activity starts and
 * false otherwise. Any throwable from parsing or launching is caught, logged, tracked as an
 * sk_exception event and recorded by the crash reporter.
 */
package pellevan.saykit.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger

internal interface ExternalBrowser {

    fun open(url: String): Boolean

    interface Dependencies {
        val context: Context
        val eventsTracker: EventsTracker
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val logger: Logger
    }
}

internal fun ExternalBrowser(dependencies: ExternalBrowser.Dependencies): ExternalBrowser = object : ExternalBrowser, ExternalBrowser.Dependencies by dependencies {

    override fun open(url: String): Boolean {
        return try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The context may not be an activity, and starting an activity from a non-activity
            // context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Throwable) {
            val message = "[ExternalBrowser] Failed to open $url"
            logger.logError(message, e)
            eventsTracker.track(
                "sk_exception",
                paramString1 = message,
                paramString2 = e.message,
            )
            firebaseCrashlyticsWrapper.recordException(e)
            false
        }
    }
}
