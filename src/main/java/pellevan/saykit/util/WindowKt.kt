/*
 * Window helpers that let content draw into display cutouts and behind the system bars.
 */
package pellevan.saykit.util

import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat

fun Window.alwaysShowCutout() {
    // ALWAYS exists only from API 30, so Android 9 and 10 fall back to SHORT_EDGES; below 9 there
    // is no cutout setting.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

fun Window.fullscreenSystemUi() {
    // With false, content extends under status and navigation bars, so insets must be handled by
    // the views.
    WindowCompat.setDecorFitsSystemWindows(this, false)
}
