/*
 * Suspending predicate returning true only when no activity is given.
 */
package pellevan.saykit.coroutines

import android.app.Activity

internal class ActivityNullCheck {

    suspend operator fun invoke(activity: Activity?): Boolean {
        return activity == null
    }

}
