/*
 * Suspending action that revokes Google consent through the consent manager.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.consent.ConsentManagerImpl

internal class RevokeGoogleConsentContinuation(
    private val consentManager: ConsentManagerImpl
) {
    suspend operator fun invoke() {
        consentManager.revokeGoogleConsent()
    }
}
