/*
 * Declares an advertising ID holder: a readable value and a suspend init, with the manager, the
 * logger and the storage it needs as dependencies.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.Logger
import pellevan.shared.manager.AdvertisingIdManager

internal interface AdvertisingId {
    val value: String

    interface Dependencies {
        val advertisingIdManager: AdvertisingIdManager
        val logger: Logger
        val storage: Storage
    }

    suspend fun init()
}
