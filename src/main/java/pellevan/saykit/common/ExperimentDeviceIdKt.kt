/*
 * Returns an ExperimentDeviceIdHolder built from the given dependencies as the ExperimentDeviceId.
 */
package pellevan.saykit.common

internal fun ExperimentDeviceId(
    dependencies: ExperimentDeviceId.Dependencies,
): ExperimentDeviceId {
    return ExperimentDeviceIdHolder(dependencies)
}
