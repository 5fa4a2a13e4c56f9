/*
 * Factory function returning a SupportPageJsonFactoryImpl typed as the SupportPageJsonFactory
 * interface.
 */
package pellevan.saykit.feature.support_page

internal fun SupportPageJsonFactory(dependencies: SupportPageJsonFactory.Dependencies): SupportPageJsonFactory {
    return SupportPageJsonFactoryImpl(dependencies)
}
