/*
 * Routes back navigation to one action on every API level. On Android 13 and above it registers
 * with OnBackInvokedDispatcher at construction. Below that, the owning activity must forward its
 * own back presses to onBackPressed.
 */
package pellevan.shared.util

import android.app.Activity
import android.os.Build
import android.window.OnBackInvokedDispatcher

class BackPressedCallback(activity: Activity, private val backAction: () -> Unit) {
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                backAction()
            }
        }
    }

    fun onBackPressed() {
        // The version check stops this path from running where the dispatcher already handles
        // back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            backAction()
        }
    }
}
