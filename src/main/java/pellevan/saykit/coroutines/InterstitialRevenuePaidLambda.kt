/*
 * Reads the interstitial revenue callback from AdsManager at call time and passes it the JSON,
 * which may be null.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.AdsManager

// Failures of the callback are logged, tracked and reported instead of being rethrown.
internal suspend fun interstitialRevenuePaidLambda(json: String?, tag: String): Unit {
    try {
        // Read into a local once so the null check and the call see the same value.
        val callback = AdsManager.interstitialRevenuePaidCallback
        if (callback != null) callback.invoke(json)
    } catch (e: Throwable) {
        AdsManager.logger.logError(tag, e)
        // The reported event carries only tag and the exception message.
        AdsManager.eventsTracker.track("sk_exception", false, false,
            null,
            null,
            0,
            0,
            0,
            0,
            tag,
            e.message,
            null
        )
        AdsManager.firebaseCrashlyticsWrapper.recordException(e)
    }
}
