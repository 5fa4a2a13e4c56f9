/*
 * Collects the interactor's events into a LiveUpdatesEventCollector for the manager, so run stays
 * suspended until the flow ends or is cancelled.
 */
package pellevan.saykit.feature.live_updates

import pellevan.saykit.coroutines.LiveUpdatesEventCollector

internal class InteractorEventsCollector(private val manager: LiveUpdatesManagerImpl) {

    suspend fun run() {
        manager.liveUpdatesInteractor.events.collect(LiveUpdatesEventCollector(manager))
    }
}
