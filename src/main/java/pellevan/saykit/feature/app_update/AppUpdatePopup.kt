/*
 * Describes a popup with a title, a description and a button that reports each button press as a
 * Unit emission on the returned flow. The factory builds it from coroutine contexts, activity
 * access and a logger.
 */
package pellevan.saykit.feature.app_update

import kotlinx.coroutines.flow.Flow
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.GameActivity
import pellevan.saykit.platform.Logger

internal interface AppUpdatePopup {
    interface Dependencies {
        val coroutineContexts: CoroutineContexts
        val gameActivity: GameActivity
        val logger: Logger
    }

    suspend fun show(title: String, description: String, button: String): Flow<Unit>
}

internal fun AppUpdatePopup(
    dependencies: AppUpdatePopup.Dependencies
): AppUpdatePopup = AppUpdatePopupImpl(dependencies = dependencies)
