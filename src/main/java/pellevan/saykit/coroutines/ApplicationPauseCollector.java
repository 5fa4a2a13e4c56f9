/*
 * Turns a stream of Boolean values into playing-time tracking and ad pause state, which change
 * together. True turns tracking on and tells the ad manager the app is not paused. False turns
 * tracking off and reports a pause. One shared instance serves as the flow collector.
 */
package pellevan.saykit.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import pellevan.saykit.domain.AdsManager;
import pellevan.saykit.util.CurrentActivity;

public final class ApplicationPauseCollector implements FlowCollector {

    public static final ApplicationPauseCollector INSTANCE;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        if (((Boolean) value).booleanValue()) {
            CurrentActivity.INSTANCE.getPlayingTimeManager$saykit().setEnabled(true);
            // The ad manager receives the negated flag, so an incoming true becomes
            // OnApplicationPause(false).
            AdsManager.INSTANCE.OnApplicationPause(false);
        } else {
            CurrentActivity.INSTANCE.getPlayingTimeManager$saykit().setEnabled(false);
            AdsManager.INSTANCE.OnApplicationPause(true);
        }
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new ApplicationPauseCollector();
    }
}
