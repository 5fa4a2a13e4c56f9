package pellevan.saykit.coroutines

import pellevan.saykit.domain.AdsManager

// Failures of the callback are logged, tracked and reported instead of being rethrown.
internal suspend fun interstitialDisplayedLambda(arg1: String?, arg2: String): Unit {
    try {
        val callback = AdsManager.interstitialDisplayedCallback
        // The callback receives only arg1; arg2 is used only when reporting a failure.
        if (callback != null) callback.invoke(arg1)
    } catch (e: Throwable) {
        val logger = AdsManager.logger
        logger.logError(arg2, e)
        val eventsTracker = AdsManager.eventsTracker
        // The event is tracked with arg2 and the message; its remaining fields are constants.
        eventsTracker.track("sk_exception", false, false,
            null,
            null,
            0,
            0,
            0,
            0,
            arg2,
            e.message,
            null
        )
        val firebaseCrashlyticsWrapper = AdsManager.firebaseCrashlyticsWrapper
        firebaseCrashlyticsWrapper.recordException(e)
    }
}
