/*
 * Declares the analytics event entry point and the collaborators its implementation reads to build
 * an event. These cover identity (device, advertising, experiment and player ids), app, SDK and
 * device info, sequence numbering, player progress and playing time, configuration for the version
 * segment, a priority checker and the sender.
 */
package pellevan.saykit.common

import pellevan.saykit.feature.playing_time.PlayingTimeManager
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.EventsSender
import pellevan.saykit.platform.Logger
import pellevan.shared.common.AppInfo

internal interface EventsQueue {
    interface Dependencies {
        val advertisingId: AdvertisingId
        val appInfo: AppInfo
        val currentSequence: CurrentSequence
        val deviceId: DeviceId
        val deviceInfo: DeviceInfo
        val eventsSender: EventsSender
        val experimentDeviceId: ExperimentDeviceId
        val localConfig: LocalConfig
        val logger: Logger
        val playerId: PlayerId
        val playingTimeManager: PlayingTimeManager
        val priorityChecker: PriorityChecker
        val remoteConfigManager: RemoteConfigManager
        val sdkInfo: SdkInfo
        val storage: Storage
    }

    /**
     * Session and time come from the caller and are not computed here. The two flags control how
     * the sender delivers the event.
     */
    fun track(
        event: String,
        param1: Int,
        param2: Int,
        param3: Int,
        param4: Int,
        extra: String?,
        extra2: String?,
        tag: String?,
        isImmediately: Boolean,
        isPriority: Boolean,
        session: String,
        time: String,
    )
}
