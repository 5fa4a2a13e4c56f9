/*
 * Passes each Boolean visibility value from a flow to the Adjust SDK: true calls onResume and
 * false calls onPause. Before that call, the value is logged at debug level through the
 * attribution manager's logger.
 */
package pellevan.saykit.coroutines;

import com.adjust.sdk.Adjust;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import pellevan.saykit.domain.AttributionManager;

public final class AttributionVisibilityCollector implements FlowCollector {

    public static final AttributionVisibilityCollector INSTANCE;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        boolean visible = ((Boolean) value).booleanValue();
        AttributionManager.INSTANCE.getLogger().logDebug("[AttributionManager] visible=" + visible);
        if (visible) {
            Adjust.onResume();
        } else {
            Adjust.onPause();
        }
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new AttributionVisibilityCollector();
    }
}
