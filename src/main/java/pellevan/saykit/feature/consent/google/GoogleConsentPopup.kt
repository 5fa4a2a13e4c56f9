/*
 * Declares the consent popup contract. load yields either a form or an error, and show takes that
 * loaded form. update and show each report a nullable error, and status exposes the current
 * consent state.
 */
package pellevan.saykit.feature.consent.google

import android.content.Context
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.GameActivity
import pellevan.saykit.platform.Logger

internal interface GoogleConsentPopup {
    public val status: GoogleConsentStatus
    public suspend fun load(): GoogleConsentResult
    public fun reset()
    public suspend fun show(form: GoogleConsentForm): GoogleConsentError?
    public suspend fun update(): GoogleConsentError?

    public interface Dependencies {
        public val context: Context
        public val coroutineContexts: CoroutineContexts
        public val gameActivity: GameActivity
        public val logger: Logger
    }
}
