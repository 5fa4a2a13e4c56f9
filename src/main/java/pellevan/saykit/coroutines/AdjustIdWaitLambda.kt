package pellevan.saykit.coroutines

import pellevan.saykit.domain.AttributionManager

/**
 * Suspends until [AttributionManager] reports the Adjust id.
 */
internal class AdjustIdWaitLambda() {
    /**
     * Returns only after WaitingForAdjustId returns, so the caller waits until then.
     */
    suspend operator fun invoke() {
        AttributionManager.WaitingForAdjustId()
    }
}
