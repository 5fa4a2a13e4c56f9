// Stand-in for the Firebase SDK (not served here): the Firebase entry object that the analytics, crashlytics and messaging extensions hang on.
package com.google.firebase

import android.content.Context

object Firebase {
    /**
     * The running application, read from the process since no start-up provider hands it over
     * here; null off a device.
     */
    internal val context: Context?
        get() = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        } catch (e: ReflectiveOperationException) {
            null
        }
}
