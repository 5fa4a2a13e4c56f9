/*
 * Runs the optional config-updated callback. If it throws, the error is logged, an exception event
 * carrying the tag is tracked, and the error is passed to the Crashlytics wrapper.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.RemoteConfigManager

internal class RemoteConfigUpdatedCallbackInvoker(private val tag: String) {
    suspend operator fun invoke() {
        try {
            // Does nothing when no callback is set.
            RemoteConfigManager.remoteConfigUpdatedCallback?.invoke()
        } catch (e: Throwable) {
            RemoteConfigManager.logger.logError(tag, e)
            RemoteConfigManager.eventsTracker.track(
                "sk_exception",
                paramString1 = tag,
                paramString2 = e.message,
            )
            RemoteConfigManager.firebaseCrashlyticsWrapper.recordException(e)
        }
    }
}
