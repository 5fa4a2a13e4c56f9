/*
 * Turns the current-activity flows from CurrentActivity into suspending waits: each wait collects
 * created or resumed until the first value that matches. A null value means no activity, and a
 * non-null value is the activity itself.
 */
package pellevan.saykit.coroutines

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import pellevan.saykit.common.GameActivity
import pellevan.saykit.util.CurrentActivity

internal class ActivityLifecycleWaiter : GameActivity {
    override val created: Flow<Activity?> = CurrentActivity.created
    override val resumed: Flow<Activity?> = CurrentActivity.resumed

    override suspend fun waitActivityCreated(): Activity {
        // The non-null check in the predicate is what makes the cast to Activity hold.
        return created
            .first { it !== null } as Activity
    }
    
    override suspend fun waitActivityDestroyed() {
        created
            .first { it === null }
    }
    
    override suspend fun waitActivityPaused() {
        resumed
            .first { it === null }
    }
    
    override suspend fun waitActivityResumed(): Activity {
        return resumed
            .first { it !== null } as Activity
    }
    
    override val resumes: Flow<Boolean> = CurrentActivity.resumes
}
