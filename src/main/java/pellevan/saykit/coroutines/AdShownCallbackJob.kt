/*
 * Runs the game's ad-shown callback with the ad's type, time, network and creative id, and turns
 * any error it throws into a log entry, an sk_exception event and a crash report.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.AdsManager

internal suspend fun adShownCallbackJob(
    adType: String,
    time: String,
    network: String,
    creativeId: String,
    tag: String
): Unit? {
    return try {
        // Yields null when no callback is set.
        AdsManager.adShownCallback?.invoke(adType, time, network, creativeId)
    } catch (e: Throwable) {
        // A failing game callback is reported instead of propagated
        AdsManager.logger.logError(tag, e)
        AdsManager.eventsTracker.track(
            "sk_exception",
            paramString1 = tag,
            paramString2 = e.message,
        )
        AdsManager.firebaseCrashlyticsWrapper.recordException(e)
        Unit
    }
}
