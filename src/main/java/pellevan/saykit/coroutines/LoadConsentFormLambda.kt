/*
 * Turns the callback-based UMP consent form load into a suspend call that resumes with a
 * GoogleConsentResult.
 */
package pellevan.saykit.coroutines

import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.suspendCancellableCoroutine
import pellevan.saykit.feature.consent.google.GoogleConsentFormFailureListener
import pellevan.saykit.feature.consent.google.GoogleConsentFormSuccessListener
import pellevan.saykit.feature.consent.google.GoogleConsentPopupImpl
import pellevan.saykit.feature.consent.google.GoogleConsentResult

@Suppress("RedundantSuspendModifier")
private class LoadConsentFormLambda(private val consentManager: GoogleConsentPopupImpl) {
    /**
     * Suspends until the continuation handed to both listeners is resumed or the coroutine is
     * cancelled, and the form loads with the context from the consent manager's dependencies.
     */
    suspend fun run() = suspendCancellableCoroutine<GoogleConsentResult> { continuation ->
        UserMessagingPlatform.loadConsentForm(
            consentManager.dependencies.context,
            GoogleConsentFormSuccessListener(continuation),
            GoogleConsentFormFailureListener(continuation),
        )
    }
}
