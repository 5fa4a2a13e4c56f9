/*
 * Feeds every rewarded loader event to the shared rewarded collector, suspending while collecting.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

internal suspend fun postInitThirdJob() {
    MaxMediationWrapper.adRewardedLoader.events.collect(RewardedEventCollector.INSTANCE)
}
