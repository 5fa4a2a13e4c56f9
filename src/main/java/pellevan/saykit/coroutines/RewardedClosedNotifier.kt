/*
 * Passes the rewarded flag to the optional closed callback, and any throwable it raises is logged,
 * tracked as sk_exception and recorded rather than propagated.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.saykit.domain.AdsManager

@Suppress("RedundantSuspendModifier")
internal class RewardedClosedNotifier(
    private val callback: SayKitRewardedClosedCallback?,
    private val rewarded: Boolean,
    private val tag: String,
) {
    suspend fun run() {
        try {
            callback?.invoke(rewarded)
        } catch (t: Throwable) {
            with (AdsManager) {
                // this@ keeps the notifier's own tag, since inside with(AdsManager) bare names
                // resolve against AdsManager first.
                logger.logError(this@RewardedClosedNotifier.tag, t)
                eventsTracker.track("sk_exception", tag = this@RewardedClosedNotifier.tag, paramString2 = t.message)
                firebaseCrashlyticsWrapper.recordException(t)
            }
        }
    }
}
