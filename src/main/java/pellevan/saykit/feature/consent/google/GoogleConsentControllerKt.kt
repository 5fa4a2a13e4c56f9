/*
 * Builds the controller as a GoogleConsentControllerDelegate from the given dependencies.
 */
@file:JvmName("GoogleConsentControllerKt")

package pellevan.saykit.feature.consent.google

internal fun GoogleConsentController(dependencies: GoogleConsentController.Dependencies): GoogleConsentController {
    return GoogleConsentControllerDelegate(dependencies)
}
