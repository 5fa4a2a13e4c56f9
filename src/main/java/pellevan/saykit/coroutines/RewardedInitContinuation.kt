package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.rewarded.AdRewardedLoader

/**
 * Bound to one loader; every invoke passes null for all three initIfNeeded arguments.
 */
internal class RewardedInitContinuation(private val loader: AdRewardedLoader) {

    // Re-enters the suspended call; its state is kept in the continuation, so the arguments are unused.
    suspend operator fun invoke() {
        loader.initIfNeeded(null, null, null)
    }

}
