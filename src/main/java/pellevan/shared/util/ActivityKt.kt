@file:JvmName("ActivityKt")

package pellevan.shared.util

import android.app.Activity

import pellevan.shared.core.SdkCore

/**
 * Prepares the shared module from the host's activity: a catalogue cached by an earlier launch is
 * read, so it can be shown before the new one arrives.
 */
fun Activity.initSharedModule() {
    SdkCore.restoreCache(applicationContext)
}
