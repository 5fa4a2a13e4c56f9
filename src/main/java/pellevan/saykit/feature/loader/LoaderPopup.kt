/*
 * Contract for a loader popup: show returns a handle whose dispose ends it, and Dependencies lists
 * what an implementation needs.
 */
package pellevan.saykit.feature.loader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle

import pellevan.saykit.common.GameActivity
import pellevan.saykit.platform.Logger

internal interface LoaderPopup {
    public fun show(): DisposableHandle

    interface Dependencies {
        val coroutineScopeUi: CoroutineScope
        val gameActivity: GameActivity
        val logger: Logger
    }
}
