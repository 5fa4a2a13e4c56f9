/*
 * Declares a factory that turns an Adjust attribution result into a JSON string, with an overload
 * that also takes an attempt count. The dependency bundle gathers device and advertising
 * identifiers, app and SDK info, install referrer, local and remote config, first launch data, and
 * date and duration sources for the implementation to read while building the payload. The
 * top-level function hides the implementation behind the interface.
 */
package pellevan.saykit.feature.attribution

import com.adjust.sdk.AdjustAttribution
import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.AppVersionWithSegment
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.FirstLaunchTime
import pellevan.saykit.common.FirstStart
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.feature.install_referrer.InstallReferrerManager
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.platform.CurrentDuration

internal interface AttributionJsonFactory {
    interface Dependencies {
        val advertisingId: AdvertisingId
        val appInfo: AppInfo
        val appVersionWithSegment: AppVersionWithSegment
        val currentDateTime: CurrentDateTime
        val currentDuration: CurrentDuration
        val deviceId: DeviceId
        val experimentDeviceId: ExperimentDeviceId
        val firstLaunchTime: FirstLaunchTime
        val firstStart: FirstStart
        val installReferrerManager: InstallReferrerManager
        val localConfig: LocalConfig
        val remoteConfigManager: RemoteConfigManager
        val sdkInfo: SdkInfo
    }

    fun createJson(attribution: AdjustAttribution): String
    /**
     * The attempt count is a plain Int, and this interface enforces no range on it.
     */
    fun createJson(attribution: AdjustAttribution, attempt: Int): String
}

internal fun AttributionJsonFactory(dependencies: AttributionJsonFactory.Dependencies): AttributionJsonFactory
        = AttributionJsonFactoryImpl(dependencies = dependencies)
