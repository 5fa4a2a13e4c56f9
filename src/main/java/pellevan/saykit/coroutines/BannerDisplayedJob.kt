/*
 * Passes the banner's JSON to the game's banner-displayed callback; errors it throws are logged,
 * tracked as sk_exception with the tag and message, and sent to Crashlytics.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.AdsManager

internal suspend fun bannerDisplayedJob(
    json: String,
    tag: String
): Unit? {
    return try {
        // A null result means no callback was registered.
        AdsManager.bannerDisplayedCallback?.invoke(json)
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
