/*
 * Defers the web banner loader's initIfNeeded call until a coroutine runs it, carrying the format,
 * ad unit id and placement; both strings may be null and are passed on as they are.
 */
package pellevan.saykit.coroutines

import com.applovin.mediation.MaxAdFormat
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.ad.banner.AdBannerRenderer

internal class BannerWebInitLambda(
  val owner: AdBannerRenderer,
  val adFormat: MaxAdFormat,
  val adUnitId: String?,
  val placement: String?,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    owner.adBannerWebLoader.initIfNeeded(adFormat, adUnitId, placement)
  }
}
