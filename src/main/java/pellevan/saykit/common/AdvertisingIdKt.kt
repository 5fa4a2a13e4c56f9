/*
 * Builds an advertising ID holder that starts from the stored value and replaces it once init
 * loads a fresh one from the manager.
 */
package pellevan.saykit.common

internal fun AdvertisingId(
    dependencies: AdvertisingId.Dependencies
): AdvertisingId = object :
    AdvertisingId,
    AdvertisingId.Dependencies by dependencies {

    // Starts from the last persisted ID so value can be read before init runs; it is an empty
    // string when nothing was stored.
    override var value: String = storage.advertisingId.orEmpty()

    override suspend fun init() {
        val value = advertisingIdManager.getOrLoad()
        logger.logDebug("[AdvertisingId] value=$value")
        // Persisting the ID here lets the next construction start from it.
        storage.advertisingId = value
        this.value = value
    }
}
