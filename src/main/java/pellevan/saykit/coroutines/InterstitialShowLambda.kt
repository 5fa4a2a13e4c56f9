package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

/**
 * Suspending function that shows the interstitial through the shared MaxMediationWrapper loader.
 */
internal suspend fun interstitialShowLambda(): Unit = MaxMediationWrapper.adInterstitialLoader.show()
