/*
 * Suspending action that reloads the live updates interactor's state from storage without taking
 * its mutex.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.live_updates.LiveUpdatesInteractorImpl

internal class ReadFromStorageContinuation(
    private val interactor: LiveUpdatesInteractorImpl
) {
    suspend operator fun invoke() {
        interactor.readFromStorage()
    }
}
