/*
 * Factory that builds an AdjustWrapperImpl from the given dependencies and returns it typed as the
 * interface.
 */
package pellevan.saykit.common

internal fun AdjustWrapper(
    dependencies: AdjustWrapper.Dependencies
): AdjustWrapper =
    AdjustWrapperImpl(dependencies)
