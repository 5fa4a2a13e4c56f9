/*
 * Declares the device identifier value and the device-id manager, logger and storage its
 * implementation draws on.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.Logger
import pellevan.shared.manager.DeviceIdManager

internal interface DeviceId {
    interface Dependencies {
        val deviceIdManager: DeviceIdManager
        val logger: Logger
        val storage: Storage
    }

    val value: String
}
