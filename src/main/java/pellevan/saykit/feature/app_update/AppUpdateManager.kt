/*
 * Defines the app update feature contract: a dependency bundle with the popup, event tracking,
 * localization, logging, remote config and store link helpers, plus one suspending init entry
 * point. The top-level function returns the implementation behind this interface.
 */
package pellevan.saykit.feature.app_update

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.StoreDeepLinkFactory
import pellevan.saykit.common.StoreDeepLinkLauncher
import pellevan.saykit.feature.localization.LocalizationManager
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.Logger

internal interface AppUpdateManager {
    interface Dependencies {
        val appUpdatePopup: AppUpdatePopup
        val eventsTracker: EventsTracker
        val localizationManager: LocalizationManager
        val logger: Logger
        val remoteConfigManager: RemoteConfigManager
        val storeDeepLinkFactory: StoreDeepLinkFactory
        val storeDeepLinkLauncher: StoreDeepLinkLauncher
    }

    suspend fun init()
}

/**
 * Callers hold only the interface, while the returned object also exposes each dependency through
 * delegation.
 */
internal fun AppUpdateManager(
    dependencies: AppUpdateManager.Dependencies
): AppUpdateManager = AppUpdateManagerImpl(dependencies = dependencies)
