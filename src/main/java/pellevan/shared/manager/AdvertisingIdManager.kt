/*
 * Contract for an advertising ID: a current value, a suspending loader and its AdvertisingClient
 * dependency.
 */
package pellevan.shared.manager

import pellevan.shared.platform.AdvertisingClient

interface AdvertisingIdManager {
    val value: String
    suspend fun getOrLoad(): String

    interface Dependencies {
        val advertisingClient: AdvertisingClient
    }
}
