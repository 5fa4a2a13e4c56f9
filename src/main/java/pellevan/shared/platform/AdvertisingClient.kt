/*
 * Contract for loading an advertising ID string asynchronously, with implementations given a
 * Context and SettingsProperty through Dependencies.
 */
package pellevan.shared.platform

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

interface AdvertisingClient {

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class
    )
    /**
     * Failures surface as the declared Play services or IO exceptions.
     */
    suspend fun load(): String

    interface Dependencies {
        val context: Context
        val settingsProperty: SettingsProperty
    }
}
