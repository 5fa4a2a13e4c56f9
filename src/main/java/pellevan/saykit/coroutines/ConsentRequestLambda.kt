/*
 * Suspending function that forwards to loadForm, the same call the dismiss function makes.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.consent.google.GoogleConsentControllerDelegate

internal suspend fun consentRequestLambda(delegate: GoogleConsentControllerDelegate) = delegate.loadForm()
