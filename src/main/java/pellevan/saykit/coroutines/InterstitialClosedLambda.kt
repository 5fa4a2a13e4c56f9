package pellevan.saykit.coroutines

import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.domain.AdsManager

// Failures of the callback are logged, tracked and reported instead of being rethrown.
internal suspend fun interstitialClosedLambda(arg1: SayKitInterstitialClosedCallback?, arg2: String): Unit {
    try {
        // This callback comes as a parameter and takes no arguments; a null one is skipped
        // silently.
        if (arg1 != null) arg1.invoke()
    } catch (e: Throwable) {
        val logger = AdsManager.logger
        // The steps run in order, so a throw from logging or tracking skips the later reports.
        logger.logError(arg2, e)
        val eventsTracker = AdsManager.eventsTracker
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
