/*
 * Reports a SayKit init-state change to the game's callback held in SKManager, and routes any
 * error it throws to SKManager's logger, events tracker and crash reporter.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SKManager
import pellevan.saykit.SayKitInitState

internal suspend fun initStateCallbackJob(
    state: SayKitInitState,
    tag: String
): Unit? {
    return try {
        // Null when no callback is set.
        SKManager.sayKitInitStateChangedCallback?.invoke(state)
    } catch (e: Throwable) {
        // A failing game callback is reported instead of propagated
        SKManager.logger.logError(tag, e)
        SKManager.eventsTracker.track(
            "sk_exception",
            paramString1 = tag,
            paramString2 = e.message,
        )
        SKManager.firebaseCrashlyticsWrapper.recordException(e)
        Unit
    }
}
