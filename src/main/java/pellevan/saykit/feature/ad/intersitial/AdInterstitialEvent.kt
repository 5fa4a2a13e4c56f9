/*
 * Events an interstitial ad loader reports. Every event except LoadFailed carries the MaxAd, and
 * only DisplayFailed and LoadFailed carry a MaxError.
 */
package pellevan.saykit.feature.ad.intersitial

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

sealed interface AdInterstitialEvent {
    class Clicked(
        val ad: MaxAd,
    ) : AdInterstitialEvent

    /**
     * floor is nullable here, as it is in Displayed, Hidden and Loaded.
     */
    class DisplayFailed(
        val error: MaxError,
        val ad: MaxAd,
        val floor: Float?,
    ) : AdInterstitialEvent

    class Displayed(
        val ad: MaxAd,
        val floor: Float?,
    ) : AdInterstitialEvent

    class Hidden(
        val ad: MaxAd,
        val floor: Float?,
    ) : AdInterstitialEvent

    class LoadFailed(val error: MaxError) : AdInterstitialEvent

    class Loaded(
        val ad: MaxAd,
        val floor: Float?,
    ) : AdInterstitialEvent

    class RevenuePaid(val ad: MaxAd) : AdInterstitialEvent
}
