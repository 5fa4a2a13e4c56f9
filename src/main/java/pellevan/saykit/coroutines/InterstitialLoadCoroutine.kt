package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

suspend fun InterstitialLoadCoroutine() {
    val loader = MaxMediationWrapper.adInterstitialLoader
    // The loader gets the SDK and interstitial ad ids before loading.
    loader.initIfNeeded(
        MaxMediationWrapper.appLovinSdk,
        MaxMediationWrapper.amazonInterstitialAdId,
        MaxMediationWrapper.maxInterstitialAdIds,
    )

    MaxMediationWrapper.adInterstitialLoader.load()
}
