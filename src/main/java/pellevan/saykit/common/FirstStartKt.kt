/*
 * Returns a FirstStartImpl built from the given dependencies as FirstStart.
 */
package pellevan.saykit.common

internal fun FirstStart(
    dependencies: FirstStart.Dependencies,
): FirstStart {
    return FirstStartImpl(dependencies)
}
