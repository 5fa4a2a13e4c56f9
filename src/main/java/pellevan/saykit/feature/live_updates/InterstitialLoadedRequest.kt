/*
 * A command object that, when invoked, suspends while it passes an interstitial-loaded update to
 * the manager's liveUpdatesInteractor.
 */
package pellevan.saykit.feature.live_updates

internal class InterstitialLoadedRequest(
    private val manager: LiveUpdatesManagerImpl,
    private val loaded: LiveUpdatesKind.InterstitialLoaded,
) {
    suspend operator fun invoke() {
        manager.liveUpdatesInteractor.makeRequest(loaded)
    }
}
