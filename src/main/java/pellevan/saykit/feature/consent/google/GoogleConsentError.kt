/*
 * Wraps a UMP FormError and shows only its code and message through toString.
 */
package pellevan.saykit.feature.consent.google

import com.google.android.ump.FormError

public class GoogleConsentError(
    private val error: FormError,
) {
    override fun toString(): String {
        return "GoogleConsentError(code=${error.errorCode}, message=${error.message})"
    }
}
