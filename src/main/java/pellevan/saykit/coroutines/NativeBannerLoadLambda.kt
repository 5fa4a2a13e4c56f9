/*
 * Loads a native banner of the given MAX ad format through the banner manager's dependencies and
 * returns the loader's result.
 */
package pellevan.saykit.coroutines

import com.applovin.mediation.MaxAdFormat

import pellevan.saykit.feature.ad.banner.AdBannerManager

internal class NativeBannerLoadLambda(
    private val parent: AdBannerManager.Dependencies,
    private val format: MaxAdFormat,
) {

    suspend operator fun invoke() = parent.adBannerNativeLoader.load(format)
}
