package pellevan.shared.platform

import java.io.IOException

/**
 * The id the system settings hold for advertising ("advertising_id"), as on devices without Google
 * Play services. A user who limits ad tracking ("limit_ad_tracking" = 1) gets the all-zero id.
 */
internal fun AdvertisingClient(dependencies: AdvertisingClient.Dependencies): AdvertisingClient = object : AdvertisingClient, AdvertisingClient.Dependencies by dependencies {
    override suspend fun load(): String {
        if (settingsProperty.getInt("limit_ad_tracking", 0) == 1) {
            return "00000000-0000-0000-0000-000000000000"
        }
        return settingsProperty.getString("advertising_id") ?: throw IOException("advertising_id is not set")
    }
}
