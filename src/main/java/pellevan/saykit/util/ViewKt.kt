/*
 * Detaches a view from its parent, doing nothing when detached.
 */
package pellevan.saykit.util

import android.view.View
import android.view.ViewGroup

internal fun View.removeFromParent() {
    val parent = parent as ViewGroup?
    parent?.removeView(this)
}
