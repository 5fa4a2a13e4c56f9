package pellevan.saykit.feature.consent.google

import pellevan.saykit.core.Result

/**
 * Holds no data; only its type tells which outcome occurred.
 */
internal class `GoogleConsentControllerImpl$Result$Error` : Result
