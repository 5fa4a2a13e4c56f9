/*
 * Factory function returning a SupportPageUrlFactoryImpl typed as the SupportPageUrlFactory
 * interface.
 */
package pellevan.saykit.feature.support_page

internal fun SupportPageUrlFactory(dependencies: SupportPageUrlFactory.Dependencies): SupportPageUrlFactory {
    return SupportPageUrlFactoryImpl(dependencies)
}
