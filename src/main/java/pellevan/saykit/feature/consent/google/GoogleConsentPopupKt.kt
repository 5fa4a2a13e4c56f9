/*
 * Builds the popup as a GoogleConsentPopupImpl from the given dependencies.
 */
@file:JvmName("GoogleConsentPopupKt")

package pellevan.saykit.feature.consent.google

internal fun GoogleConsentPopup(dependencies: GoogleConsentPopup.Dependencies): GoogleConsentPopup {
    return GoogleConsentPopupImpl(dependencies)
}
