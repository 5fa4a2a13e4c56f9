/*
 * Gives each game activity instance its own dialog in a repeating cycle: wait for creation, build
 * and show the dialog, wait for destruction, then dismiss it.
 */
package pellevan.saykit.coroutines

import android.app.Dialog
import android.view.LayoutInflater
import android.view.Window
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.R
import pellevan.saykit.feature.loader.LoaderPopupImpl
import pellevan.saykit.util.alwaysShowCutout
import pellevan.saykit.util.fullscreenSystemUi
import pellevan.saykit.util.safeDismiss
import pellevan.shared.util.checkIsActive

// Shows the loader dialog on the game activity and shows it again each time the activity is recreated.
internal suspend fun CoroutineScope.LoaderDialogCoroutine(owner: LoaderPopupImpl) {
    owner.dependencies.apply {
        var activity = gameActivity.waitActivityCreated()
        checkIsActive()
        // The loop has no break, so it ends only when an exception leaves it.
        while (true) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.sk_loader, null)

            // A new dialog is built on each pass from the current activity, because the previous
            // one belonged to the destroyed instance.
            val dialog = Dialog(activity, R.style.sk_loader)
            dialog.setCancelable(false)
            dialog.setContentView(dialogView)

            val window: Window = dialog.window!!
            window.alwaysShowCutout()
            window.fullscreenSystemUi()

            dialog.show()

            try {
                gameActivity.waitActivityDestroyed()
            } finally {
                // The finally block dismisses the dialog even when the wait throws, so no dialog
                // outlives the coroutine.
                dialog.safeDismiss()
            }

            activity = gameActivity.waitActivityCreated()
            checkIsActive()
        }
    }
}
