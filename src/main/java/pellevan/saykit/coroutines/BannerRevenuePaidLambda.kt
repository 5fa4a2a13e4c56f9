package pellevan.saykit.coroutines

import pellevan.saykit.domain.AdsManager

// Failures of the callback are logged, tracked and reported instead of being rethrown.
internal suspend fun bannerRevenuePaidLambda(json: String?, tag: String): Unit {
    try {
        // The callback is read when this runs, so it reflects the latest assignment; if none is
        // set, nothing is called or reported.
        val callback = AdsManager.bannerRevenuePaidCallback
        if (callback != null) callback.invoke(json)
    } catch (e: Throwable) {
        AdsManager.logger.logError(tag, e)
        // Only tag and the exception message vary here; every other field is fixed.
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
