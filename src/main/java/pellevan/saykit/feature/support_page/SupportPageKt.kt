/*
 * Factory function returning a SupportPageImpl typed as the SupportPage interface.
 */
package pellevan.saykit.feature.support_page

internal fun SupportPage(dependencies: SupportPage.Dependencies): SupportPage {
    return SupportPageImpl(dependencies)
}
