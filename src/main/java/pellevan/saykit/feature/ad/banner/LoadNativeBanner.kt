package pellevan.saykit.feature.ad.banner

import com.applovin.mediation.MaxAdFormat
import kotlin.jvm.internal.Ref
// Aliased so the util extension is called instead of the MutableSharedFlow member.
import pellevan.saykit.util.emit as emitEvent

internal suspend fun loadNativeBanner(
    bannerRef: Ref.ObjectRef<AdBanner?>,
    manager: AdBannerRenderer,
    format: MaxAdFormat,
) {
    val newAd = AdBannerLoop.loadWithRetry(manager) {
        manager.loadNativeBanner(format)
    }
    // Stored before Loaded is emitted, so a collector reacting to the event finds the new banner
    // in bannerRef.
    bannerRef.element = newAd
    manager.events.emitEvent(AdBannerEvent.Loaded.Native(newAd.ad))
}
