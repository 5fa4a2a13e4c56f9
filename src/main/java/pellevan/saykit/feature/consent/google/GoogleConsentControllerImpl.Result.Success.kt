package pellevan.saykit.feature.consent.google

import pellevan.saykit.core.Result

/**
 * Carries no fields, so callers distinguish it purely by type.
 */
internal class `GoogleConsentControllerImpl$Result$Success` : Result
