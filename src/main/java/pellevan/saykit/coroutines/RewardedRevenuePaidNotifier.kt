/*
 * Hands the json string to AdsManager's rewarded-revenue-paid callback, if set, and a throwable
 * from it is logged, tracked as sk_exception and recorded instead of escaping.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.AdsManager

@Suppress("RedundantSuspendModifier")
internal class RewardedRevenuePaidNotifier(private val json: String, private val tag: String) {
    suspend fun run() {
        try {
            AdsManager.rewardedRevenuePaidCallback?.invoke(json)
        } catch (t: Throwable) {
            with(AdsManager) {
                logger.logError(this@RewardedRevenuePaidNotifier.tag, t)
                eventsTracker.track("sk_exception", tag = this@RewardedRevenuePaidNotifier.tag, paramString2 = t.message)
                firebaseCrashlyticsWrapper.recordException(t)
            }
        }
    }
}
