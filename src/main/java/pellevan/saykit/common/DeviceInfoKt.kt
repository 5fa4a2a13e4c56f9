/*
 * Captures the device name and OS from system info once, at construction.
 */
package pellevan.saykit.common

fun DeviceInfo(dependencies: DeviceInfo.Dependencies): DeviceInfo = object : DeviceInfo, DeviceInfo.Dependencies by dependencies {
    override val name: String
    override val os: String

    init {
        val systemInfoDevice = systemInfo.device
        // Trimming drops the separator space when the manufacturer or the model is empty.
        name = "${systemInfoDevice.manufacturer} ${systemInfoDevice.model}".trim()
        os = systemInfoDevice.os
    }
}
