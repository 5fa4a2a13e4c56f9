package pellevan.saykit.common

import java.util.UUID

internal class DeviceIdImpl(
    dependencies: DeviceId.Dependencies,
) : DeviceId, DeviceId.Dependencies by dependencies {
    // The stored id wins; without one, the system's id (or a random one when the system has none)
    // is stored once and kept from then on.
    override val value: String by lazy {
        storage.deviceId.ifEmpty {
            (deviceIdManager.value ?: UUID.randomUUID().toString()).also {
                logger.logDebug("[DeviceId] new deviceId=$it")
                storage.deviceId = it
            }
        }
    }
}
