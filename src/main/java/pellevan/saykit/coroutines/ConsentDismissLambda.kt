/*
 * Suspending function that delegates straight to the given delegate's loadForm.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.consent.google.GoogleConsentControllerDelegate

internal suspend fun consentDismissLambda(delegate: GoogleConsentControllerDelegate) = delegate.loadForm()
