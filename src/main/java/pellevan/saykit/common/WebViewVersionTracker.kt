/*
 * Declares a track operation backed by a context, an events tracker and a Crashlytics wrapper. The
 * factory returns WebViewVersionTrackerImpl.
 */
package pellevan.saykit.common

import android.content.Context

import pellevan.saykit.platform.FirebaseCrashlyticsWrapper

internal interface WebViewVersionTracker {
    fun track()

    interface Dependencies {
        val context: Context
        val eventsTracker: EventsTracker
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
    }
}

internal fun WebViewVersionTracker(dependencies: WebViewVersionTracker.Dependencies): WebViewVersionTracker =
    WebViewVersionTrackerImpl(dependencies)
