/*
 * Runs the in-house GDPR consent popup. Each show tracks an event, then fills the popup with
 * strings from fixed localization keys. It then suspends while collecting the popup's flow with
 * UnityConsentPrivacyCollector, which is handed this controller and so has access to its delegated
 * dependencies.
 */
package pellevan.saykit.feature.consent.unity

import pellevan.saykit.coroutines.UnityConsentPrivacyCollector

internal class UnityConsentControllerImpl(
    internal val dependencies: UnityConsentController.Dependencies
):  UnityConsentController,
    UnityConsentController.Dependencies by dependencies {

    override suspend fun show() {
        logger.logDebug("[UnityConsentController][show]")

        // This event fires before the popup appears, on every call, whatever the user then does.
        eventsTracker.track("gdpr_show_consent", paramString1 = "old")

        // Because collect only returns once the flow completes, show stays suspended for as long
        // as the popup's flow stays open.
        return unityConsentPopup.show(
            title = localizationManager.getLocalizationString("gdpr_popup_title"),
            description = localizationManager.getLocalizationString("gdpr_popup_text_top"),
            buttonAccept = localizationManager.getLocalizationString("gdpr_popup_button_accept"),
            buttonOk = localizationManager.getLocalizationString("gdpr_popup_button_ok"),
            privacy = localizationManager.getLocalizationString("gdpr_popup_text_bottom"),
        ).collect(UnityConsentPrivacyCollector(this))
    }
}
