/*
 * Suspending action that shows the held rate-app popup.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.rate_app.RateAppPopup

internal class ShowPopupContinuation(
    private val popup: RateAppPopup
) {
    suspend operator fun invoke() {
        popup.show()
    }
}
