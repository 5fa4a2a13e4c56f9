/*
 * Declares the builder of the ping URL for a live-update request, together with every value it
 * reads: identifiers, app and SDK info, clock sources, first launch time, playing time, local
 * config and the remote config segment. The implementation delegates to these properties, so each
 * create call reads their current values.
 */
package pellevan.saykit.feature.live_updates

import okhttp3.HttpUrl

import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.FirstLaunchTime
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.feature.playing_time.PlayingTimeManager
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.platform.CurrentDuration

internal interface LiveUpdatesHttpUrlFactory {
    fun create(request: LiveUpdatesRequest): HttpUrl

    interface Dependencies {
        val advertisingId: AdvertisingId
        val appInfo: AppInfo
        val currentDateTime: CurrentDateTime
        val currentDuration: CurrentDuration
        val deviceId: DeviceId
        val experimentDeviceId: ExperimentDeviceId
        val firstLaunchTime: FirstLaunchTime
        val localConfig: LocalConfig
        val playingTimeManager: PlayingTimeManager
        val remoteConfigManager: RemoteConfigManager
        val sdkInfo: SdkInfo
    }
}
