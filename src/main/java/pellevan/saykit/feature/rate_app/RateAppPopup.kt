/*
 * Defines the review popup contract: show suspends until the popup finishes and reports the
 * outcome as a Result, using the context, game activity and store deep-link helpers from
 * Dependencies.
 */
package pellevan.saykit.feature.rate_app

import android.content.Context
import pellevan.saykit.common.GameActivity
import pellevan.saykit.common.StoreDeepLinkFactory
import pellevan.saykit.common.StoreDeepLinkLauncher

internal interface RateAppPopup {
    interface Dependencies {
        val context: Context
        val gameActivity: GameActivity
        val storeDeepLinkFactory: StoreDeepLinkFactory
        val storeDeepLinkLauncher: StoreDeepLinkLauncher
    }

    /**
     * Each Result is a class rather than an object, so callers must match with is.
     */
    sealed interface Result {
        class Success : Result
        class NoImplementation : Result
    }

    suspend fun show(): Result
}
