/*
 * Suspending action that shows the Unity consent flow through the consent manager.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.consent.ConsentManagerImpl

internal class ShowUnityConsentContinuation(
    private val consentManager: ConsentManagerImpl
) {
    suspend operator fun invoke() {
        consentManager.showUnityConsent()
    }
}
