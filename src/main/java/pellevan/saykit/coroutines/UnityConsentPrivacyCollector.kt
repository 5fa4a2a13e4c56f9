package pellevan.saykit.coroutines

import kotlinx.coroutines.flow.FlowCollector
import pellevan.saykit.feature.consent.unity.UnityConsentControllerImpl

/**
 * Handles a privacy click: logs it, tracks the event and opens the
 * localized privacy URL in a Chrome tab.
 */
internal class UnityConsentPrivacyCollector(private val owner: UnityConsentControllerImpl) : FlowCollector<Unit> {
    /**
     * Each emission is one click, so repeated clicks track and open the page repeatedly.
     */
    override suspend fun emit(value: Unit) {
        owner.dependencies.logger.logDebug("[UnityConsentController][onPrivacyClick]")
        // Tracked before the tab opens, so the event is recorded even if opening throws.
        owner.dependencies.eventsTracker.track("gdpr_privacy_click")
        val url =
            owner.dependencies.localizationManager.getLocalizationString(
                "gdpr_privacy_url",
            )
        owner.dependencies.chromeTabs.open(url)
    }
}
