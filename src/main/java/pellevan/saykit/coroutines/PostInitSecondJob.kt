/*
 * Feeds every interstitial loader event to the shared interstitial collector, suspending while
 * collecting.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

internal suspend fun postInitSecondJob() {
    MaxMediationWrapper.adInterstitialLoader.events.collect(InterstitialEventCollector.INSTANCE)
}
