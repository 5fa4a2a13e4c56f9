/*
 * Suspend entry that calls hide on MaxMediationWrapper's banner manager.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

@Suppress("RedundantSuspendModifier")
internal class HideBannerLambda {
    suspend fun run() = MaxMediationWrapper.adBannerManager.hide()
}
