/*
 * Factory that builds AppVersionWithSegmentImpl from the given dependencies and returns it typed
 * as the interface.
 */
package pellevan.saykit.common

internal fun AppVersionWithSegment(
    dependencies: AppVersionWithSegment.Dependencies
): AppVersionWithSegment =
    AppVersionWithSegmentImpl(dependencies)
