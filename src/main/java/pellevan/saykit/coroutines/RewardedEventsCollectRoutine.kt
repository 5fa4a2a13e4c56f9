package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.ad.rewarded.AdRewardedLoader

internal class RewardedEventsCollectRoutine(private val loader: AdRewardedLoader) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the combined loaders flow completes, forwarding each event to
        // loader.events.
        loader.createEventsFlow(loader.loaders).collect(loader.events)
    }

}
