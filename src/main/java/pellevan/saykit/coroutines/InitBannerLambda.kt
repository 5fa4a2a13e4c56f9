/*
 * Suspend entry that calls initIfNeeded on MaxMediationWrapper's banner manager, passing the ad
 * format, AppLovin SDK and banner ad ids read inside that wrapper's scope.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

@Suppress("RedundantSuspendModifier")
internal class InitBannerLambda {
    suspend fun run() {
        with (MaxMediationWrapper) {
            adBannerManager.initIfNeeded(
                maxAdFormat,
                appLovinSdk,
                amazonBannerLeaderAdId,
                amazonBannerNormalAdId,
                maxBannerNativeAdId,
                maxBannerWebAdId,
            )
        }
    }
}
