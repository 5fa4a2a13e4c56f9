/*
 * Wraps an in-app purchase update so that invoking it forwards the update to the manager's live
 * updates interactor.
 */
package pellevan.saykit.feature.live_updates

internal class InAppPurchaseRequest(
    private val manager: LiveUpdatesManagerImpl,
    private val purchase: LiveUpdatesKind.InAppPurchase,
) {
    suspend operator fun invoke() {
        manager.liveUpdatesInteractor.makeRequest(purchase)
    }
}
