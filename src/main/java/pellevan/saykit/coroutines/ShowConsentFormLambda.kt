/*
 * Passes the inner form of a GoogleConsentForm to the consent manager's showForm from a suspend
 * run.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.consent.google.GoogleConsentForm
import pellevan.saykit.feature.consent.google.GoogleConsentPopupImpl

@Suppress("RedundantSuspendModifier")
private class ShowConsentFormLambda(
    private val consentManager: GoogleConsentPopupImpl,
    private val form: GoogleConsentForm
) {
    suspend fun run() = consentManager.showForm(form.form)
}
