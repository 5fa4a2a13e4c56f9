package pellevan.saykit.coroutines

import pellevan.saykit.domain.AdsManager

// Failures of the callback are logged, tracked and reported instead of being rethrown.
internal suspend fun interstitialDisplayedLambda(json: String?, tag: String): Unit {
    try {
        val callback = AdsManager.interstitialDisplayedCallback
        // The callback receives only json; tag is used only when reporting a failure.
        if (callback != null) callback.invoke(json)
    } catch (e: Throwable) {
        val logger = AdsManager.logger
        logger.logError(tag, e)
        val eventsTracker = AdsManager.eventsTracker
        // The event is tracked with tag and the message; its remaining fields are constants.
        eventsTracker.track("sk_exception", false, false,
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
        val firebaseCrashlyticsWrapper = AdsManager.firebaseCrashlyticsWrapper
        firebaseCrashlyticsWrapper.recordException(e)
    }
}
