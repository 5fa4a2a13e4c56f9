/*
 * Handles each app-update popup click that is emitted into a flow. It logs a debug line and tracks
 * the sk_app_update_popup_click event, then opens a store deep link through the manager's
 * dependencies.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.flow.FlowCollector
import pellevan.saykit.feature.app_update.AppUpdateManagerImpl

internal class AppUpdateClickCollector(
    private val appUpdateManager: AppUpdateManagerImpl
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        appUpdateManager.dependencies.logger.logDebug("[AppUpdateManager][onUpdateClick]")

        appUpdateManager.dependencies.eventsTracker.track("sk_app_update_popup_click")

        // A new deep link is created on every click and handed straight to the launcher.
        val deepLink = appUpdateManager.dependencies.storeDeepLinkFactory.create()
        appUpdateManager.dependencies.storeDeepLinkLauncher.open(deepLink)
    }
}
