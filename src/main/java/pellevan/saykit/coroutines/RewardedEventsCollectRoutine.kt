package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pellevan.saykit.feature.ad.rewarded.AdRewardedEvent

internal class RewardedEventsCollectRoutine(
    private val flow: Flow<AdRewardedEvent>,
    private val events: FlowCollector<AdRewardedEvent>,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the combined loaders flow completes, forwarding each event to
        // the loader's events.
        flow.collect(events)
    }

}
