/*
 * Invoking this object suspends while the timer update is sent through
 * liveUpdatesInteractor.makeRequest.
 */
package pellevan.saykit.feature.live_updates

internal class TimerRequest(
    private val manager: LiveUpdatesManagerImpl,
    private val timer: LiveUpdatesKind.Timer,
) {
    suspend operator fun invoke() {
        manager.liveUpdatesInteractor.makeRequest(timer)
    }
}
