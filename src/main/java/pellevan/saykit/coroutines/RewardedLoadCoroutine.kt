package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

suspend fun RewardedLoadCoroutine() {
    val loader = MaxMediationWrapper.adRewardedLoader
    // The loader gets the SDK and rewarded ad ids before loading.
    loader.initIfNeeded(
        MaxMediationWrapper.appLovinSdk,
        MaxMediationWrapper.amazonRewardedAdId,
        MaxMediationWrapper.maxRewardedAdIds,
    )

    MaxMediationWrapper.adRewardedLoader.load()
}
