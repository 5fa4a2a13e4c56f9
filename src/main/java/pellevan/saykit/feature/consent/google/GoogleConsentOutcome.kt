package pellevan.saykit.feature.consent.google

/**
 * Names the outcomes of GoogleConsentControllerDelegate.awaitForm (the controller's body).
 */
internal object GoogleConsentOutcome {
    sealed interface Result : pellevan.saykit.core.Result {
        /**
         * Holds no data; only its type tells which outcome occurred.
         */
        class Error : Result

        /**
         * Carries no fields, so callers distinguish it purely by type.
         */
        class Success : Result

        /**
         * Stateless marker; matching on its class is the only information.
         */
        class Timeout : Result
    }
}
