/*
 * Wraps the callback-based UMP consent calls as suspend functions for GoogleConsentPopup, using
 * suspendCancellableCoroutine so each outcome, including a form error, comes back as a value
 * rather than an exception. A single ConsentInformation fetched at construction is shared by
 * status, reset and update. The show and update calls first wait for the game activity to be
 * created. Only load and show switch to the ui context; update calls the SDK on the caller's
 * context.
 */
package pellevan.saykit.feature.consent.google

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

internal class GoogleConsentPopupImpl(
    internal val dependencies: GoogleConsentPopup.Dependencies,
) : GoogleConsentPopup, GoogleConsentPopup.Dependencies by dependencies {

    /**
     * Built from the delegated context when the instance is created, and reused by status, reset
     * and update.
     */
    private val consentInformation = UserMessagingPlatform.getConsentInformation(context)

    /**
     * Re-read on every access, so it reflects the latest update or reset; any status value not
     * listed maps to Unknown.
     */
    override val status: GoogleConsentStatus get() {
        return when (consentInformation.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> GoogleConsentStatus.Unknown()
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> GoogleConsentStatus.NotRequired()
            ConsentInformation.ConsentStatus.REQUIRED -> GoogleConsentStatus.Required()
            ConsentInformation.ConsentStatus.OBTAINED -> GoogleConsentStatus.Obtained()
            else -> GoogleConsentStatus.Unknown()
        }
    }

    override suspend fun load(): GoogleConsentResult {
        logger.logDebug("[GoogleConsentPopup][load]")
        // Loading runs on the ui context. The success callback resumes with Success wrapping the
        // form; a load error resumes with Error carrying it, so load never throws for it.
        return withContext(coroutineContexts.ui) {
            suspendCancellableCoroutine<GoogleConsentResult> { continuation ->
                UserMessagingPlatform.loadConsentForm(
                    context,
                    { consentForm -> continuation.resume(GoogleConsentResult.Success(GoogleConsentForm(consentForm))) },
                    { formError -> continuation.resume(GoogleConsentResult.Error(GoogleConsentError(formError))) }
                )
            }
        }
    }

    override fun reset() {
        logger.logDebug("[GoogleConsentPopup][reset]")
        consentInformation.reset()
    }

    override suspend fun show(form: GoogleConsentForm): GoogleConsentError? {
        logger.logDebug("[GoogleConsentPopup][show] form=$form")
        // The suspend showForm runs inside the ui context, so both the activity wait and form.show
        // happen there.
        val error = withContext(coroutineContexts.ui) {
            showForm(form.form)
        }
        // A null from showForm means the form was dismissed without error, so show also returns
        // null.
        return error?.let { GoogleConsentError(it) }
    }

    // Shows the form once the game activity exists and resumes with the dismiss error, if any.
    internal suspend fun showForm(form: ConsentForm): FormError? {
        // The form needs an Activity to show in, so this suspends until the game activity has been
        // created.
        val activity = gameActivity.waitActivityCreated()
        return suspendCancellableCoroutine<FormError?> { continuation ->
            form.show(activity) { formError -> continuation.resume(formError) }
        }
    }

    override suspend fun update(): GoogleConsentError? {
        logger.logDebug("[GoogleConsentPopup][update]")
        val activity = gameActivity.waitActivityCreated()
        // Default request parameters, with no extra settings applied.
        val parameters = ConsentRequestParameters.Builder().build()
        // The success callback resumes with null, so a null result means the update succeeded and
        // anything else is the SDK's FormError.
        val error = suspendCancellableCoroutine<FormError?> { continuation ->
            consentInformation.requestConsentInfoUpdate(
                activity,
                parameters,
                { continuation.resume(null) },
                { formError -> continuation.resume(formError) }
            )
        }
        return error?.let { GoogleConsentError(it) }
    }
}
