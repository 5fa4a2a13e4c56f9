/*
 * Replaces the current native banner with a newly loaded one, stores the new one in the shared
 * ref, then emits Loaded.Native followed by Reload.Native.
 */
package pellevan.saykit.feature.ad.banner

import com.applovin.mediation.MaxAdFormat
import kotlin.jvm.internal.Ref
import pellevan.saykit.feature.ad.banner.native_.AdBannerNative
// Aliased so the util extension is called instead of the MutableSharedFlow member.
import pellevan.saykit.util.emit as emitEvent

internal suspend fun reloadNativeBanner(
    bannerRef: Ref.ObjectRef<AdBanner?>,
    manager: AdBannerRenderer,
    currentBanner: AdBannerNative,
    format: MaxAdFormat,
) {
    val newBanner = AdBannerLoop.loadWithRetry(manager) {
        manager.loadNativeBanner(format)
    }
    bannerRef.element = newBanner
    manager.events.emitEvent(AdBannerEvent.Loaded.Native(newBanner.ad))
    // The comparison is strict: an old revenue of 0.01 against a new one of 0.01 gives false,
    // while a new one of 0.02 gives true.
    val isRevenueIncreased = newBanner.ad.revenue > currentBanner.ad.revenue
    manager.events.emitEvent(
        AdBannerEvent.Reload.Native(
            isRevenueIncreased,
            newBanner.ad,
            currentBanner.ad
        )
    )
}
