/*
 * Loads a web banner for one ad unit through the banner manager's loader and returns whatever load
 * returns.
 */
package pellevan.saykit.coroutines

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk

import pellevan.saykit.feature.ad.banner.AdBannerManager

internal class BannerWebLoadAction(
    private val format: MaxAdFormat,
    private val sdk: AppLovinSdk,
    private val adUnitId: String,
    private val bannerManager: AdBannerManager.Dependencies
) {
    suspend fun run() = 
        bannerManager.adBannerWebLoader.load(sdk, format, adUnitId)
}
