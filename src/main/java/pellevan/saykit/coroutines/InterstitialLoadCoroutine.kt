/*
 * Prepares the shared interstitial loader with the AppLovin SDK, the Amazon ad id and the MAX ad
 * ids, then requests a load.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

suspend fun InterstitialLoadCoroutine() {
    MaxMediationWrapper.adInterstitialLoader.initIfNeeded(
        MaxMediationWrapper.appLovinSdk,
        MaxMediationWrapper.amazonInterstitialAdId,
        MaxMediationWrapper.maxInterstitialAdIds,
    )

    MaxMediationWrapper.adInterstitialLoader.load()
}
