/*
 * Calls the loader's initIfNeeded with all three arguments null when invoked.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.rewarded.AdRewardedLoader

internal class RewardedInitContinuation(private val loader: AdRewardedLoader) {

    suspend operator fun invoke() {
        loader.initIfNeeded(null, null, null)
    }

}
