/*
 * Factory returning a DeviceIdImpl built from the given dependencies.
 */
package pellevan.saykit.common

internal fun DeviceId(dependencies: DeviceId.Dependencies): DeviceId = DeviceIdImpl(dependencies)
