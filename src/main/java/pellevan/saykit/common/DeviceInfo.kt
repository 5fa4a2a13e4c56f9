/*
 * Declares a device name and an OS string taken from system info.
 */
package pellevan.saykit.common

import pellevan.shared.platform.SystemInfo

interface DeviceInfo {
    interface Dependencies {
        val systemInfo: SystemInfo
    }

    val name: String
    val os: String
}
