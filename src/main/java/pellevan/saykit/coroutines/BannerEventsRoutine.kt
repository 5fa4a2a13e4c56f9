/*
 * Suspends while collecting the banner manager's event flow, handing every event to
 * BannerEventCollector until the flow ends.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.domain.MaxMediationWrapper

internal class BannerEventsRoutine() {

    suspend operator fun invoke(scope: CoroutineScope) {
        MaxMediationWrapper.adBannerManager.events.collect(BannerEventCollector)
    }

}
