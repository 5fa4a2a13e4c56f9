/*
 * Suspending function that forwards to the delegate's updateConsent and returns its result.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.consent.google.GoogleConsentControllerDelegate

internal suspend fun consentInitLambda(delegate: GoogleConsentControllerDelegate) = delegate.updateConsent()
