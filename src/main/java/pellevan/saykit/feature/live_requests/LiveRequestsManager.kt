/*
 * Defines the contract for a suspending live server request and the services its implementation is
 * handed, covering identifiers, device, app and SDK info, time sources, config, networking,
 * tracking and crash reporting.
 */
package pellevan.saykit.feature.live_requests

import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.DeviceInfo
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.FirstLaunchTime
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.NetworkClient
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

internal interface LiveRequestsManager {
    /**
     * Must be called from a coroutine; the id, data and callback may each be null, so an
     * implementation has to handle their absence.
     */
    suspend fun request(requestId: String?, requestData: String?, callback: SayKitRequestLiveServerCallback?)

    /**
     * Passed whole to LiveRequestsManagerImpl by the factory in LiveRequestsManagerKt; each member
     * is a read-only property the caller supplies.
     */
    interface Dependencies {
        val advertisingId: AdvertisingId
        val appInfo: AppInfo
        val coroutineContexts: CoroutineContexts
        val currentDateTime: CurrentDateTime
        val currentDuration: CurrentDuration
        val deviceId: DeviceId
        val deviceInfo: DeviceInfo
        val eventsTracker: EventsTracker
        val experimentDeviceId: ExperimentDeviceId
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val firstLaunchTime: FirstLaunchTime
        val localConfig: LocalConfig
        val networkClient: NetworkClient
        val remoteConfigManager: RemoteConfigManager
        val sdkInfo: SdkInfo
        val timeDiffer: TimeDiffer
    }
}
