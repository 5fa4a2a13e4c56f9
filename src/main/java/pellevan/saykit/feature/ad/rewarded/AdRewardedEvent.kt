/*
 * Defines the closed set of rewarded-ad events that the loader's listeners emit. Most events carry
 * the MaxAd and the floor that was active when the event fired, which is null when no floor was
 * applied.
 */
package pellevan.saykit.feature.ad.rewarded

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

internal sealed interface AdRewardedEvent {
    class Loaded(
        val ad: MaxAd,
        val floor: Float?,
    ) : AdRewardedEvent

    /**
     * Carries no ad or floor because it is sent only after the last ad unit in the chain has
     * failed.
     */
    class LoadFailed(
        val error: MaxError,
    ) : AdRewardedEvent

    class Displayed(
        val ad: MaxAd,
        val floor: Float?,
    ) : AdRewardedEvent

    class DisplayFailed(
        val error: MaxError,
        val ad: MaxAd,
        val floor: Float?,
    ) : AdRewardedEvent

    class Clicked(
        val ad: MaxAd,
    ) : AdRewardedEvent

    class Hidden(
        val ad: MaxAd,
        val floor: Float?,
    ) : AdRewardedEvent

    class UserRewarded(
        val ad: MaxAd,
        val floor: Float?,
    ) : AdRewardedEvent

    class RevenuePaid(
        val ad: MaxAd,
    ) : AdRewardedEvent
}
