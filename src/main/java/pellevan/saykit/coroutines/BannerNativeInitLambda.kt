/*
 * Holds an AdBannerRenderer, an SDK handle and an optional ad unit id, so that the renderer's
 * native loader can be initialized later from a coroutine.
 */
package pellevan.saykit.coroutines

import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.ad.banner.AdBannerRenderer

internal class BannerNativeInitLambda(
  val owner: AdBannerRenderer,
  val sdk: AppLovinSdk,
  val adUnitId: String?,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    owner.adBannerNativeLoader.initIfNeeded(sdk, adUnitId)
  }
}
