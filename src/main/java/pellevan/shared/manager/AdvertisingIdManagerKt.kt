package pellevan.shared.manager

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Loads the id once; a failed load gives "" and is tried again on the next getOrLoad.
 */
internal fun AdvertisingIdManager(dependencies: AdvertisingIdManager.Dependencies): AdvertisingIdManager = object : AdvertisingIdManager, AdvertisingIdManager.Dependencies by dependencies {
    private val mutex = Mutex()

    @Volatile
    private var loaded: String? = null

    // "" until a load succeeds.
    override val value: String
        get() = loaded.orEmpty()

    override suspend fun getOrLoad(): String = mutex.withLock {
        loaded ?: runCatching { advertisingClient.load() }.getOrNull().also { loaded = it }.orEmpty()
    }
}
