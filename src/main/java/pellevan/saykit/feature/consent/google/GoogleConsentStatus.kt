/*
 * Consent states form a sealed set of four classes without fields, so a when over them can be
 * exhaustive; each toString prints its qualified name.
 */
package pellevan.saykit.feature.consent.google

/**
 * None of them override equals, so two separate instances never compare equal; test with is
 * instead.
 */
public sealed interface GoogleConsentStatus {
    @Suppress("unused")
    public class NotRequired : GoogleConsentStatus {
        override fun toString(): String {
            return "GoogleConsentStatus.NotRequired"
        }
    }

    @Suppress("unused")
    public class Obtained : GoogleConsentStatus {
        override fun toString(): String {
            return "GoogleConsentStatus.Obtained"
        }
    }

    public class Required : GoogleConsentStatus {
        override fun toString(): String {
            return "GoogleConsentStatus.Required"
        }
    }

    public class Unknown : GoogleConsentStatus {
        override fun toString(): String {
            return "GoogleConsentStatus.Unknown"
        }
    }
}
