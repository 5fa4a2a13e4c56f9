/*
 * Holds a UMP ConsentForm; toString prints a fixed placeholder, not the form itself.
 */
package pellevan.saykit.feature.consent.google

import com.google.android.ump.ConsentForm

public class GoogleConsentForm(
    public val form: ConsentForm,
) {
    override fun toString(): String {
        return "GoogleConsentForm(form=ConsentForm)"
    }
}
