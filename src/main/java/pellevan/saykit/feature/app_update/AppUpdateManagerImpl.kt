/*
 * Reads a remote config flag at init and, when it is set, tracks a show event, opens the update
 * popup with three localized strings and collects its click flow. Dependencies are reached
 * directly through delegation to the passed bundle. The popup flow only ends when its collector is
 * cancelled, so init stays suspended for as long as the popup is up.
 */
package pellevan.saykit.feature.app_update

import pellevan.saykit.coroutines.AppUpdateClickCollector

internal class AppUpdateManagerImpl(
    internal val dependencies: AppUpdateManager.Dependencies,
): AppUpdateManager,
    AppUpdateManager.Dependencies by dependencies
{
    override suspend fun init() {
        logger.logDebug("[AppUpdateManager][init]")
        // When the flag is false, nothing is tracked or shown and init returns at once.
        if (remoteConfigManager.remoteConfig.runtime.showAppUpdatePopup) {
            show()
        }
    }

    suspend fun show() {
        logger.logDebug("[AppUpdateManager][show]")
        // The event is tracked before the popup is built, so it is counted even if waiting for the
        // activity never finishes.
        eventsTracker.track("sk_app_update_popup_show")
        appUpdatePopup.show(
            title = localizationManager.getLocalizationString("sk_app_update_title"),
            description = localizationManager.getLocalizationString("sk_app_update_text"),
            button = localizationManager.getLocalizationString("sk_app_update_btn"),
        ).collect(
            // Each button click sends the user to the store page
            AppUpdateClickCollector(this)
        )
    }
}
