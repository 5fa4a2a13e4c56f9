/*
 * Declares opening a URL as a Custom Tab, plus the services an implementation needs: a browser
 * fallback, a logger, crash reporting and event tracking.
 */
package pellevan.saykit.feature.chrome_tabs

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger
import pellevan.saykit.ui.ExternalBrowser

internal interface ChromeTabs {
    suspend fun open(url: String)

    interface Dependencies {
        val externalBrowser: ExternalBrowser
        val logger: Logger
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val eventsTracker: EventsTracker
    }
}
