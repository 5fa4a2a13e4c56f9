/*
 * Translates each banner event from the banner manager's flow into either a MaxMediationWrapper
 * callback or a tracked analytics event. Clicks, displays and paid revenue go to wrapper
 * callbacks, while compare, load and reload events become tracked events whose name or integer
 * flag tells native from web banners. BannerEventsRoutine collects the flow into this object, and
 * since it holds no state, one instance serves every collection.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.flow.FlowCollector
import pellevan.saykit.domain.MaxMediationWrapper
import pellevan.saykit.domain.toText
import pellevan.saykit.feature.ad.banner.AdBannerEvent
import pellevan.saykit.util.asInt

internal object BannerEventCollector : FlowCollector<AdBannerEvent> {
    override suspend fun emit(value: AdBannerEvent) {
        when (value) {
            is AdBannerEvent.Clicked -> {
                MaxMediationWrapper.OnBannerClicked(value.ad, value.type)
            }

            is AdBannerEvent.Compare.Native -> {
                // Both compare branches use the same event name; paramInt1 is 1 for native and 0
                // for web, and native revenue always goes first and web revenue second, as text.
                MaxMediationWrapper.eventsTracker.track(
                    event = "banner_compare",
                    paramInt1 = 1,
                    paramString1 = value.nativeRevenue.toString(),
                    paramString2 = value.webRevenue.toString(),
                )
            }

            is AdBannerEvent.Compare.Web -> {
                MaxMediationWrapper.eventsTracker.track(
                    event = "banner_compare",
                    paramInt1 = 0,
                    paramString1 = value.nativeRevenue.toString(),
                    paramString2 = value.webRevenue.toString(),
                )
            }

            is AdBannerEvent.Displayed -> {
                // Duration and attempts are passed positionally before the ad and its type, so
                // this order must match OnBannerDisplayed's parameters.
                MaxMediationWrapper.OnBannerDisplayed(
                    value.duration,
                    value.attempts,
                    value.ad,
                    value.type,
                )
            }

            is AdBannerEvent.Loaded.Native -> {
                // Native and web loads differ only in event name; the ad is rendered through
                // toText into paramString1.
                MaxMediationWrapper.eventsTracker.track(
                    event = "native_banner_loaded",
                    paramString1 = value.ad.toText(),
                )
            }

            is AdBannerEvent.Loaded.Web -> {
                MaxMediationWrapper.eventsTracker.track(
                    event = "banner_loaded",
                    paramString1 = value.ad.toText(),
                )
            }

            is AdBannerEvent.Reload.Native -> {
                // The revenue-increased flag is sent as an int through asInt, with the new ad in
                // paramString1 and the old ad in paramString2; the web branch below keeps the same
                // layout under another name.
                MaxMediationWrapper.eventsTracker.track(
                    event = "native_banner_reload",
                    paramInt1 = value.revenueIncreased.asInt,
                    paramString1 = value.newAd.toText(),
                    paramString2 = value.oldAd.toText(),
                )
            }

            is AdBannerEvent.Reload.Web -> {
                MaxMediationWrapper.eventsTracker.track(
                    event = "banner_reload",
                    paramInt1 = value.revenueIncreased.asInt,
                    paramString1 = value.newAd.toText(),
                    paramString2 = value.oldAd.toText(),
                )
            }

            is AdBannerEvent.RevenuePaid -> {
                MaxMediationWrapper.onBannerRevenuePaid(value.ad)
            }
        }
    }
}
