/*
 * Returns true exactly when the given activity reference is non-null.
 */
package pellevan.saykit.coroutines

import android.app.Activity

fun ActivityPresenceCheck(activity: Activity?): Boolean {
    return activity != null
}
