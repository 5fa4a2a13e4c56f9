/*
 * Reports a rewarded show failure to the manager, passing null for both arguments.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.AdsManager

internal class RewardedShowFailedContinuation(private val manager: AdsManager) {

    suspend operator fun invoke() {
        manager.OnRewardedShowFailed(null, null)
    }

}
