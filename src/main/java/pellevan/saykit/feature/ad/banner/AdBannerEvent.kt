/*
 * Defines the closed set of events a banner reports: display, clicks, paid revenue, loads, reloads
 * and revenue comparisons. Load, reload and compare events each split into Native and Web
 * variants, so an exhaustive `when` over them must handle both branches.
 */
package pellevan.saykit.feature.ad.banner

import com.applovin.mediation.MaxAd
import kotlin.time.Duration

sealed interface AdBannerEvent {
    class Displayed(
        val duration: Duration,
        val attempts: Int,
        val ad: MaxAd,
        val type: String
    ) : AdBannerEvent
    class Clicked(val ad: MaxAd, val type: String) : AdBannerEvent
    class RevenuePaid(val ad: MaxAd) : AdBannerEvent

    sealed interface Loaded: AdBannerEvent {
        class Native(val ad: MaxAd) : Loaded
        class Web(val ad: MaxAd) : Loaded
    }

    /**
     * revenueIncreased is true only when the new ad's revenue is strictly above the old ad's
     * revenue.
     */
    sealed interface Reload : AdBannerEvent {
        class Native(
            val revenueIncreased: Boolean,
            val newAd: MaxAd,
            val oldAd: MaxAd
        ) : Reload

        class Web(
            val revenueIncreased: Boolean,
            val newAd: MaxAd,
            val oldAd: MaxAd
        ) : Reload
    }

    sealed interface Compare: AdBannerEvent {
        class Web(
            val nativeRevenue: Double,
            val webRevenue: Double
        ) : Compare

        class Native(
            val nativeRevenue: Double,
            val webRevenue: Double
        ) : Compare
    }
}
