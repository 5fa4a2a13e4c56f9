package pellevan.saykit.feature.consent.google

import pellevan.saykit.core.Result

/**
 * Stateless marker; matching on its class is the only information.
 */
internal class `GoogleConsentControllerImpl$Result$Timeout` : Result
