/*
 * Sets up the live updates interactor while holding its mutex: it reloads stored state, logs
 * enabled, timer and hashes, then updates the timer.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.sync.withLock
import pellevan.saykit.feature.live_updates.LiveUpdatesInteractorImpl

internal class InitCoroutine(private val interactor: LiveUpdatesInteractorImpl) {
    suspend operator fun invoke() {
        // Holding the lock stops other users of the same mutex from running between these steps.
        return interactor.mutex.withLock {
            interactor.readFromStorage()
            interactor.logger.logDebug("[LiveUpdates][Interactor][init] enabled=${interactor.enabled}, timer=${interactor.timer}, hashes=${interactor.hashes}")
            interactor.updateTimer()
        }
    }
}
