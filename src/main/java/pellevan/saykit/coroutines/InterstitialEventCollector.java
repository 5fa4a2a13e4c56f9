/*
 * Routes interstitial ad events from a flow to the mediation wrapper. A load failure calls
 * onInterstitialLoadFailed, and a successful load passes the ad and its floor to
 * onInterstitialLoaded. Other event types are ignored, and the collector returns Unit without
 * suspending.
 */
package pellevan.saykit.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import pellevan.saykit.domain.MaxMediationWrapper;
import pellevan.saykit.feature.ad.intersitial.AdInterstitialEvent;

public final class InterstitialEventCollector implements FlowCollector {

    public static final InterstitialEventCollector INSTANCE;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        AdInterstitialEvent event = (AdInterstitialEvent) value;
        if (event instanceof AdInterstitialEvent.LoadFailed) {
            MaxMediationWrapper.INSTANCE.onInterstitialLoadFailed();
        } else if (event instanceof AdInterstitialEvent.Loaded) {
            AdInterstitialEvent.Loaded loaded = (AdInterstitialEvent.Loaded) event;
            MaxMediationWrapper.INSTANCE.onInterstitialLoaded(loaded.getAd(), loaded.getFloor());
        }
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new InterstitialEventCollector();
    }
}
