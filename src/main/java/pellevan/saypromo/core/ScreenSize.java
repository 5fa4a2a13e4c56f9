/*
 * Snapshot of the display's pixel height and width, taken once from DisplayMetrics and never
 * updated afterward.
 */
package pellevan.saypromo.core;

import android.util.DisplayMetrics;

public final class ScreenSize {

    public final int heightPixels;
    public final int widthPixels;

    public ScreenSize(DisplayMetrics displayMetrics) {
        this.heightPixels = displayMetrics.heightPixels;
        this.widthPixels = displayMetrics.widthPixels;
    }
}
