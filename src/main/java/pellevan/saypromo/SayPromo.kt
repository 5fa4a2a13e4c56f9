/*
 * Public entry point of the promo SDK, exposing its version, the set of services it depends on,
 * and factories for ads and bid tokens. Callers obtain a Dependencies bundle from a Context, and
 * the SDK reads services such as device and advertising ids, app info and JSON handling from it.
 */
package pellevan.saypromo

import android.content.Context
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.manager.JsonManager
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.SettingsProperty
import pellevan.shared.platform.SystemInfo

interface SayPromo {
    object Version {
        @JvmStatic
        val code: Int
            get() = 2024100300

        @JvmStatic
        val name: String
            get() = "24.10.3.0"
    }

    /**
     * One object implements every component's Dependencies interface, so a single instance can be
     * handed to each of them.
     */
    interface Dependencies : AdvertisingClient.Dependencies, AdvertisingIdManager.Dependencies, AppInfo.Dependencies, CurrentDateTime.Dependencies, DeviceIdManager.Dependencies, SettingsProperty.Dependencies, JsonManager.Dependencies, SystemInfo.Dependencies, TimeDiffer.Dependencies {
        val advertisingIdManager: AdvertisingIdManager

        val appInfo: AppInfo

        val deviceIdManager: DeviceIdManager

        val idGenerator: IdGenerator

        val sharedJsonManager: JsonManager

        val timeDiffer: TimeDiffer

        companion object {

            @JvmStatic
            fun create(context: Context): Dependencies {
                // Each call builds a new DependenciesImpl from the given Context.
                return DependenciesImpl(context)
            }
        }
    }

    fun createAd(placeId: String): SayPromoAd

    fun createAd(placeId: String, bidResponse: String): SayPromoAd

    /**
     * The token is delivered through the callback rather than returned.
     */
    fun generateToken(callback: SayPromoTokenCallback)
}
