/*
 * Declares the contract for building a JSON string for a given integer version, plus the bundle of
 * sources an implementation can read while building it. The top-level function of the same name
 * hands that bundle to RemoteConfigJsonFactoryImpl and returns it. playingTimeInWholeSeconds lets
 * that implementation read the Kotlin-only Duration value from PlayingTimeManager.
 */
package pellevan.saykit.feature.remote_config

import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.DeviceInfo
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.FirstStart
import pellevan.saykit.common.MemoryInfo
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.feature.install_referrer.InstallReferrerManager
import pellevan.saykit.feature.language.LanguageManager
import pellevan.saykit.feature.playing_time.PlayingTimeManager
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime

internal fun RemoteConfigJsonFactory(
    dependencies: RemoteConfigJsonFactory.Dependencies
): RemoteConfigJsonFactory {
    return RemoteConfigJsonFactoryImpl(dependencies)
}

/**
 * Playing time in whole seconds for RemoteConfigJsonFactoryImpl: Java cannot call the mangled
 * getValue of PlayingTimeManager or Duration's own members.
 */
internal fun playingTimeInWholeSeconds(playingTimeManager: PlayingTimeManager): Long =
    playingTimeManager.getValue().inWholeSeconds

internal interface RemoteConfigJsonFactory {

    fun createJson(
        version: Int,
    ): String

    /**
     * Collects device, app, install referrer, language, memory, playing time, date and SDK
     * sources, along with the remote config manager. An implementation receives all thirteen
     * through this one object, so adding a source means extending this interface and every
     * implementer of it.
     */
    interface Dependencies {
        val advertisingId: AdvertisingId
        val appInfo: AppInfo
        val currentDateTime: CurrentDateTime
        val deviceId: DeviceId
        val deviceInfo: DeviceInfo
        val experimentDeviceId: ExperimentDeviceId
        val firstStart: FirstStart
        val installReferrerManager: InstallReferrerManager
        val languageManager: LanguageManager
        val memoryInfo: MemoryInfo
        val playingTimeManager: PlayingTimeManager
        val remoteConfigManager: RemoteConfigManager
        val sdkInfo: SdkInfo
    }
}
