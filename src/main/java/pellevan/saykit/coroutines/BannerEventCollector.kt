package pellevan.saykit.coroutines

import kotlinx.coroutines.flow.FlowCollector
import pellevan.saykit.domain.MaxMediationWrapper
import pellevan.saykit.feature.ad.banner.AdBannerEvent
import pellevan.saykit.util.asInt

/**
 * Maps each banner event to a wrapper callback or a tracked analytics event. It keeps no state, so
 * one object serves every collection.
 */
internal object BannerEventCollector : FlowCollector<AdBannerEvent> {
    override suspend fun emit(value: AdBannerEvent) {
        when (value) {
            is AdBannerEvent.Clicked -> {
                MaxMediationWrapper.OnBannerClicked(value.ad, value.type)
            }

            is AdBannerEvent.Compare.Native -> {
                // Both comparison events share the banner_compare name; only webBetter tells the
                // native case (1) from the web case (0).
                MaxMediationWrapper.eventsTracker.track(
                    eventName = "banner_compare",
                    webBetter = 1,
                    newAd = value.nativeRevenue.toString(),
                    oldAd = value.webRevenue.toString(),
                )
            }

            is AdBannerEvent.Compare.Web -> {
                MaxMediationWrapper.eventsTracker.track(
                    eventName = "banner_compare",
                    webBetter = 0,
                    newAd = value.nativeRevenue.toString(),
                    oldAd = value.webRevenue.toString(),
                )
            }

            is AdBannerEvent.Displayed -> {
                MaxMediationWrapper.OnBannerDisplayed(
                    value.duration,
                    value.attempts,
                    value.ad,
                    value.type,
                )
            }

            is AdBannerEvent.Loaded.Native -> {
                // Native and web loads and reloads are tracked under separate event names, with
                // each ad rendered through toText.
                MaxMediationWrapper.eventsTracker.track(
                    eventName = "native_banner_loaded",
                    newAd = MaxMediationWrapper.toText(value.ad),
                )
            }

            is AdBannerEvent.Loaded.Web -> {
                MaxMediationWrapper.eventsTracker.track(
                    eventName = "banner_loaded",
                    newAd = MaxMediationWrapper.toText(value.ad),
                )
            }

            is AdBannerEvent.Reload.Native -> {
                // revenueIncreased goes through asInt, so webBetter is sent as a number rather
                // than a boolean.
                MaxMediationWrapper.eventsTracker.track(
                    eventName = "native_banner_reload",
                    webBetter = value.revenueIncreased.asInt,
                    newAd = MaxMediationWrapper.toText(value.newAd),
                    oldAd = MaxMediationWrapper.toText(value.oldAd),
                )
            }

            is AdBannerEvent.Reload.Web -> {
                MaxMediationWrapper.eventsTracker.track(
                    eventName = "banner_reload",
                    webBetter = value.revenueIncreased.asInt,
                    newAd = MaxMediationWrapper.toText(value.newAd),
                    oldAd = MaxMediationWrapper.toText(value.oldAd),
                )
            }

            is AdBannerEvent.RevenuePaid -> {
                MaxMediationWrapper.onBannerRevenuePaid(value.ad)
            }
        }
    }
}
