package pellevan.saykit.coroutines

import android.app.Activity
import pellevan.saykit.feature.consent.google.GoogleConsentPopupImpl

private class ShowConsentFormContinuation(
    private val consentManager: GoogleConsentPopupImpl
) {
    /**
     * Because this is operator invoke, an instance is called like a function with the activity.
     */
    suspend operator fun invoke(activity: Activity) = consentManager.show(activity)
}
