/*
 * Web counterpart of the native reload: loads a fresh web banner with the given SDK, format and ad
 * unit, swaps it into the shared ref, and emits Loaded.Web and then Reload.Web.
 */
package pellevan.saykit.feature.ad.banner

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlin.jvm.internal.Ref
import pellevan.saykit.feature.ad.banner.web.AdBannerWeb
// Aliased so the util extension is called instead of the MutableSharedFlow member.
import pellevan.saykit.util.emit as emitEvent

internal suspend fun reloadWebBanner(
    bannerRef: Ref.ObjectRef<AdBanner?>,
    manager: AdBannerRenderer,
    currentBanner: AdBannerWeb,
    appLovinSdk: AppLovinSdk,
    format: MaxAdFormat,
    adUnitId: String?,
) {
    // currentBanner is used only for the revenue comparison below, once the new banner has loaded.
    val newBanner = AdBannerLoop.loadWithRetry(manager) {
        manager.loadWebBanner(
            format = format,
            appLovinSdk = appLovinSdk,
            adUnitId = adUnitId,
        )
    }
    bannerRef.element = newBanner
    manager.events.emitEvent(AdBannerEvent.Loaded.Web(newBanner.ad))
    // True only when the new revenue is strictly higher, so a tie yields false.
    val isRevenueIncreased = newBanner.ad.revenue > currentBanner.ad.revenue
    manager.events.emitEvent(
        AdBannerEvent.Reload.Web(
            isRevenueIncreased,
            newBanner.ad,
            currentBanner.ad
        )
    )
}
