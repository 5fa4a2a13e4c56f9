/*
 * Declares suspending waits for the game Activity's lifecycle stages and flows of its created,
 * resumed and resume states.
 */
package pellevan.saykit.common

import android.app.Activity
import kotlinx.coroutines.flow.Flow

internal interface GameActivity {
    suspend fun waitActivityCreated(): Activity
    suspend fun waitActivityResumed(): Activity
    suspend fun waitActivityPaused()
    suspend fun waitActivityDestroyed()

    val created: Flow<Activity?>
    val resumed: Flow<Activity?>
    val resumes: Flow<Boolean>
}
