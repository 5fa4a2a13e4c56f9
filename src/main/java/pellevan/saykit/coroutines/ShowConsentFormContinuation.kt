package pellevan.saykit.coroutines

import pellevan.saykit.feature.consent.google.GoogleConsentForm
import pellevan.saykit.feature.consent.google.GoogleConsentPopupImpl

private class ShowConsentFormContinuation(
    private val consentManager: GoogleConsentPopupImpl
) {
    /**
     * Because this is operator invoke, an instance is called like a function with the form.
     */
    suspend operator fun invoke(form: GoogleConsentForm) = consentManager.show(form)
}
