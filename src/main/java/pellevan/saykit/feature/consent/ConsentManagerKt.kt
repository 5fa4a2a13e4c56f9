/*
 * Factory that returns ConsentManagerImpl typed as the ConsentManager interface.
 */
package pellevan.saykit.feature.consent

internal fun ConsentManager(
    dependencies: ConsentManager.Dependencies
): ConsentManager {
    return ConsentManagerImpl(dependencies)
}
