/*
 * Sends each rewarded-ad event from a flow to the matching handler on the mediation wrapper. Each
 * handler gets the event's ad, plus its floor and error where the event carries them. The
 * DisplayFailed, Displayed, Hidden and RevenuePaid handlers take the collector's continuation. If
 * one of them suspends, emit returns the COROUTINE_SUSPENDED marker so the flow waits; otherwise
 * emit returns Unit.
 */
package pellevan.saykit.coroutines;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

import pellevan.saykit.domain.MaxMediationWrapper;
import pellevan.saykit.feature.ad.rewarded.AdRewardedEvent;

public final class RewardedEventCollector implements FlowCollector {

    public static final RewardedEventCollector INSTANCE;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        AdRewardedEvent event = (AdRewardedEvent) value;
        if (event instanceof AdRewardedEvent.Clicked) {
            MaxMediationWrapper.INSTANCE.OnRewardedClicked();
        } else if (event instanceof AdRewardedEvent.DisplayFailed) {
            AdRewardedEvent.DisplayFailed displayFailed = (AdRewardedEvent.DisplayFailed) event;
            Object rv = MaxMediationWrapper.INSTANCE.OnRewardedDisplayFailed(displayFailed.getAd(), displayFailed.getError(), displayFailed.getFloor(), continuation);
            // Passing the marker up lets the flow resume this emit later. Any other return value
            // means the handler finished, and that is reported as Unit.
            return rv == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? rv : Unit.INSTANCE;
        } else if (event instanceof AdRewardedEvent.Displayed) {
            AdRewardedEvent.Displayed displayed = (AdRewardedEvent.Displayed) event;
            Object rv = MaxMediationWrapper.INSTANCE.OnRewardedDisplayed(displayed.getAd(), displayed.getFloor(), continuation);
            return rv == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? rv : Unit.INSTANCE;
        } else if (event instanceof AdRewardedEvent.Hidden) {
            AdRewardedEvent.Hidden hidden = (AdRewardedEvent.Hidden) event;
            Object rv = MaxMediationWrapper.INSTANCE.OnRewardedHidden(hidden.getAd(), hidden.getFloor(), continuation);
            return rv == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? rv : Unit.INSTANCE;
        } else if (event instanceof AdRewardedEvent.LoadFailed) {
            MaxMediationWrapper.INSTANCE.OnRewardedLoadFailed();
        } else if (event instanceof AdRewardedEvent.Loaded) {
            AdRewardedEvent.Loaded loaded = (AdRewardedEvent.Loaded) event;
            MaxMediationWrapper.INSTANCE.OnRewardedLoaded(loaded.getAd(), loaded.getFloor());
        } else if (event instanceof AdRewardedEvent.RevenuePaid) {
            // Revenue events pass only the ad; no floor is forwarded.
            Object rv = MaxMediationWrapper.INSTANCE.onRewardedRevenuePaid(((AdRewardedEvent.RevenuePaid) event).getAd(), continuation);
            return rv == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? rv : Unit.INSTANCE;
        } else if (event instanceof AdRewardedEvent.UserRewarded) {
            AdRewardedEvent.UserRewarded userRewarded = (AdRewardedEvent.UserRewarded) event;
            MaxMediationWrapper.INSTANCE.OnRewardedUserRewarded(userRewarded.getAd(), userRewarded.getFloor());
        } else {
            // Reached only for an AdRewardedEvent subtype not handled above.
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new RewardedEventCollector();
    }
}
