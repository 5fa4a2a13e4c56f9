/*
 * Prepares the shared rewarded loader with the AppLovin SDK, the Amazon ad id and the MAX ad ids,
 * then requests a load.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

suspend fun RewardedLoadCoroutine() {
    MaxMediationWrapper.adRewardedLoader.initIfNeeded(
        MaxMediationWrapper.appLovinSdk,
        MaxMediationWrapper.amazonRewardedAdId,
        MaxMediationWrapper.maxRewardedAdIds,
    )

    MaxMediationWrapper.adRewardedLoader.load()
}
