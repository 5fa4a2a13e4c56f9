/*
 * Forwards one ad impression to the manager's interactor through makeRequest, and suspends until
 * that call returns.
 */
package pellevan.saykit.feature.live_updates

internal class AdImpressionRequest(
    private val manager: LiveUpdatesManagerImpl,
    private val impression: LiveUpdatesKind.AdImpression
) {
    suspend fun run() {
        manager.liveUpdatesInteractor.makeRequest(impression)
    }
}
