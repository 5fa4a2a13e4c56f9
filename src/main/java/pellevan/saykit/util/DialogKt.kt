/*
 * Dismisses a dialog, swallowing any exception that dismiss throws.
 */
@file:JvmName("DialogKt")

package pellevan.saykit.util

import android.app.Dialog

fun Dialog.safeDismiss() {
    runCatching { dismiss() }
}
