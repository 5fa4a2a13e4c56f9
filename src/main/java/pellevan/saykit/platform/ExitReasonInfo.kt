package pellevan.saykit.platform

import android.app.ActivityManager
import android.content.Context
import android.os.Build

internal interface ExitReasonInfo {
    interface Dependencies {
        val context: Context
    }

    /**
     * Contract only: get always returns a non-null String.
     */
    fun get(): String
}

internal fun ExitReasonInfo(dependencies: ExitReasonInfo.Dependencies): ExitReasonInfo =
    object : ExitReasonInfo, ExitReasonInfo.Dependencies by dependencies {
        // The latest exit the system recorded for this app, as its reason code and description.
        // Exit records exist only from API 30 (R); older versions give "unsupported".
        override fun get(): String {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return "unsupported"
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info = activityManager.getHistoricalProcessExitReasons(context.packageName, 0, 1).firstOrNull()
                ?: return "none"
            return "reason=${info.reason}, description=${info.description.orEmpty()}"
        }
    }
