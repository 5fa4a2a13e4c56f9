/*
 * Returns true only when the activity reference is null.
 */
package pellevan.saykit.coroutines

import android.app.Activity

fun ActivityAbsenceCheck(activity: Activity?): Boolean {
    return activity == null
}
