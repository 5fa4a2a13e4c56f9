/*
 * Loads a web banner through the renderer with the given SDK, format and ad unit, stores it in the
 * shared banner ref and announces it with a Loaded.Web event.
 */
package pellevan.saykit.feature.ad.banner

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlin.jvm.internal.Ref
// Aliased so the util extension is called instead of the MutableSharedFlow member.
import pellevan.saykit.util.emit as emitEvent

internal suspend fun loadWebBanner(
    bannerRef: Ref.ObjectRef<AdBanner?>,
    manager: AdBannerRenderer,
    appLovinSdk: AppLovinSdk,
    format: MaxAdFormat,
    adUnitId: String?,
) {
    val newAd = AdBannerLoop.loadWithRetry(manager) {
        manager.loadWebBanner(
            format = format,
            appLovinSdk = appLovinSdk,
            adUnitId = adUnitId,
        )
    }
    // The ref is set before the event is emitted, so anything reading it after the event sees the
    // new banner.
    bannerRef.element = newAd
    manager.events.emitEvent(AdBannerEvent.Loaded.Web(newAd.ad))
}
