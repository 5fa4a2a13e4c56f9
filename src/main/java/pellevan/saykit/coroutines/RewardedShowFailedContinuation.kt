package pellevan.saykit.coroutines

import pellevan.saykit.domain.AdsManager

/**
 * Bound to one manager; every invoke passes null for both OnRewardedShowFailed arguments.
 */
internal class RewardedShowFailedContinuation(private val manager: AdsManager) {

    // Re-enters the suspended call; its state is kept in the continuation, so the arguments are unused.
    suspend operator fun invoke() {
        manager.OnRewardedShowFailed(null, null)
    }

}
