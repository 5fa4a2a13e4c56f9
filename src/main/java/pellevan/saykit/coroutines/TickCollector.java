/*
 * Ignores the value of each tick and runs the manager's suspending onTick with the collector's
 * continuation. It returns the suspension marker when onTick suspends and Unit when it finishes at
 * once.
 */
package pellevan.saykit.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

import pellevan.saykit.feature.live_updates.LiveUpdatesManagerImpl;

public final class TickCollector implements FlowCollector {

    public final LiveUpdatesManagerImpl manager;

    public TickCollector(LiveUpdatesManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object result = this.manager.onTick(continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
