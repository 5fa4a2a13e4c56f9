package pellevan.saykit.coroutines

import pellevan.saykit.domain.AdsManager

// Failures of the callback are logged, tracked and reported instead of being rethrown.
internal suspend fun interstitialDisplayedLambda(json: String?, tag: String): Unit {
    try {
        val callback = AdsManager.interstitialDisplayedCallback
        // The callback receives only json; tag is used only when reporting a failure.
        if (callback != null) callback.invoke(json)
    } catch (e: Throwable) {
        AdsManager.logger.logError(tag, e)
        // The event is tracked with tag and the message; its remaining fields are constants.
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
