/*
 * Load outcome: Success exposes the form to pass to show, and Error keeps the failure.
 */
package pellevan.saykit.feature.consent.google

public sealed interface GoogleConsentResult {
    public class Success(public val form: GoogleConsentForm) : GoogleConsentResult {
        override fun toString(): String {
            return "GoogleConsentResult.Success(form=$form)"
        }
    }

    /**
     * The error is private, so callers see it only through toString.
     */
    public class Error(private val error: GoogleConsentError) : GoogleConsentResult {
        override fun toString(): String {
            return "GoogleConsentResult.Error(error=$error)"
        }
    }
}
