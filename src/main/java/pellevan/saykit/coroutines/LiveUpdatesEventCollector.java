/*
 * Passes each live-updates event from a flow to the manager given at construction. It calls
 * onEvent synchronously and returns Unit, so this step never suspends collection.
 */
package pellevan.saykit.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import pellevan.saykit.feature.live_updates.LiveUpdatesEvent;
import pellevan.saykit.feature.live_updates.LiveUpdatesManagerImpl;

public final class LiveUpdatesEventCollector implements FlowCollector {

    public final LiveUpdatesManagerImpl manager;

    public LiveUpdatesEventCollector(LiveUpdatesManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        this.manager.onEvent((LiveUpdatesEvent) value);
        return Unit.INSTANCE;
    }
}
