/*
 * Declares the purchase verification contract and a factory that returns DefaultPurchaseChecker.
 * One suspending check takes a raw JSON request string and reports through an optional callback.
 * The other takes a parsed request DTO and returns a response DTO or null. Dependencies gathers
 * the device identifiers, time sources, JSON parser, network client, configuration, crash
 * reporting and event tracking that an implementation draws on.
 */
package pellevan.saykit.feature.purchase.checker

import pellevan.saykit.SayKitInAppProductCallback
import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.JsonParser
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.NetworkClient
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.feature.live_updates.LiveUpdatesManager
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.platform.CurrentDuration

/**
 * Because it is sealed, only types in this package and module can implement it.
 */
internal sealed interface PurchaseChecker {
    suspend fun check(requestJson: String?, callback: SayKitInAppProductCallback?)

    /**
     * Both overloads suspend, so they must be called from a coroutine.
     */
    suspend fun check(requestDto: PurchaseCheckerRequestDto): PurchaseCheckerResponseDto?

    interface Dependencies {
        val advertisingId: AdvertisingId
        val appInfo: AppInfo
        val coroutineContexts: CoroutineContexts
        val currentDateTime: CurrentDateTime
        val currentDuration: CurrentDuration
        val deviceId: DeviceId
        val eventsTracker: EventsTracker
        val experimentDeviceId: ExperimentDeviceId
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val jsonParser: JsonParser
        val liveUpdatesManager: LiveUpdatesManager
        val localConfig: LocalConfig
        val logger: Logger
        val networkClient: NetworkClient
        val sdkInfo: SdkInfo
    }
}

internal fun PurchaseChecker(dependencies: PurchaseChecker.Dependencies): PurchaseChecker {
    return DefaultPurchaseChecker(dependencies)
}
