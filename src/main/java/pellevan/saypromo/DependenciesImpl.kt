/*
 * Supplies SayPromo.Dependencies from a single Android Context. The four helpers that take no
 * arguments are built along with this object. The other eight receive this object itself and are
 * built the first time they are read.
 */
package pellevan.saypromo

import android.content.Context
import pellevan.shared.common.AppInfo
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.Md5Generator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.manager.JsonManager
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SettingsProperty
import pellevan.shared.platform.SystemInfo

/**
 * The dependencies SayPromo needs when no host hands them over, each made from the context on
 * first use.
 */
internal class DependenciesImpl(override val context: Context) : SayPromo.Dependencies {
    /**
     * Inside lazy, construction waits until the property is first read, and by then every
     * initializer of this object has run. So a helper handed this can read any other dependency
     * from it, where a plain initializer would pass on a half-built object.
     */
    override val advertisingClient: AdvertisingClient by lazy { AdvertisingClient(this) }
    override val advertisingIdManager: AdvertisingIdManager by lazy { AdvertisingIdManager(this) }
    override val appInfo: AppInfo by lazy { AppInfo(this) }
    /**
     * This one and the other helpers built without this are independent of the context.
     */
    override val currentDuration = CurrentDuration()
    override val dateTimeFormatter = DateTimeFormatter()
    override val deviceIdManager: DeviceIdManager by lazy { DeviceIdManager(this) }
    override val idGenerator = IdGenerator()
    override val md5Generator = Md5Generator()
    override val settingsProperty: SettingsProperty by lazy { SettingsProperty(this) }
    override val sharedJsonManager: JsonManager by lazy { JsonManager(this) }
    override val systemInfo: SystemInfo by lazy { SystemInfo(this) }
    override val timeDiffer by lazy { TimeDiffer(this) }
}
