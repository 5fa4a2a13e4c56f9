package pellevan.saykit.platform

import android.content.Context

internal interface ExitReasonInfo {
    interface Dependencies {
        val context: Context
    }

    /**
     * Contract only: get always returns a non-null String.
     */
    fun get(): String
}
