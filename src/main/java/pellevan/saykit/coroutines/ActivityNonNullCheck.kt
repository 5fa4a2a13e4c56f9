/*
 * Suspending predicate that returns true when an activity is present.
 */
package pellevan.saykit.coroutines

import android.app.Activity

internal class ActivityNonNullCheck {

    suspend operator fun invoke(activity: Activity?): Boolean {
        return activity != null
    }

}
