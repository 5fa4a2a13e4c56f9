/*
 * Factory that builds ApplicationDirectoriesImpl from the context dependency and returns it typed
 * as the interface.
 */
package pellevan.saykit.common

internal fun ApplicationDirectories(
    dependencies: ApplicationDirectories.Dependencies
): ApplicationDirectories =
    ApplicationDirectoriesImpl(dependencies)
