/*
 * Defers showing the owner's rate-app popup until the object is invoked from a coroutine.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.rate_app.RateAppManager

/**
 * Shows the rate-app popup.
 */
internal class RateAppPopupLambda(private val owner: RateAppManager) {
    suspend operator fun invoke() {
        owner.showPopup()
    }
}
