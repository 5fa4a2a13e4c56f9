/*
 * Invokes an optional closed callback supplied by the caller, without arguments.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.domain.AdsManager

// Failures of the callback are logged, tracked and reported instead of being rethrown.
internal suspend fun interstitialClosedLambda(callback: SayKitInterstitialClosedCallback?, tag: String): Unit {
    try {
        // A null callback is skipped silently, so nothing is logged or tracked.
        if (callback != null) callback.invoke()
    } catch (e: Throwable) {
        AdsManager.logger.logError(tag, e)
        // Catching Throwable sends errors, not just exceptions, here; e.message may be null.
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
