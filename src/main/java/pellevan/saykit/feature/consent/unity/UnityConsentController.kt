/*
 * Declares the contract for the in-house consent popup controller and the dependencies it needs. A
 * factory named like the interface returns UnityConsentControllerImpl, so callers never name the
 * implementation class.
 */
package pellevan.saykit.feature.consent.unity

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.feature.chrome_tabs.ChromeTabs
import pellevan.saykit.feature.localization.LocalizationManager
import pellevan.saykit.platform.Logger

internal interface UnityConsentController {
    interface Dependencies {
        val chromeTabs: ChromeTabs
        val eventsTracker: EventsTracker
        val localizationManager: LocalizationManager
        val logger: Logger
        val unityConsentPopup: UnityConsentPopup
    }
    suspend fun show()
}

internal fun UnityConsentController(
    dependencies: UnityConsentController.Dependencies
): UnityConsentController = UnityConsentControllerImpl(
    dependencies
)
