/*
 * Tracks whether the app has any resumed activity by counting resume and pause callbacks
 * registered on the Application. init must run before isPaused means anything; until then the
 * count stays zero and isPaused reports true.
 */
package pellevan.saykit.platform

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal interface ApplicationStatus {
    fun init()
    fun isPaused(): Boolean
    interface Dependencies {
        val application: Application
    }
}

internal fun ApplicationStatus(dependencies: ApplicationStatus.Dependencies): ApplicationStatus =
    ApplicationStatusImpl(dependencies)

private class ApplicationStatusImpl(dependencies: ApplicationStatus.Dependencies) :
    ApplicationStatus,
    ApplicationStatus.Dependencies by dependencies {
    override fun isPaused(): Boolean {
        // True when no activity is resumed. When the app switches between activities, the old one
        // pauses before the new one resumes, so this can briefly be true in between.
        return count == 0
    }

    // Number of currently resumed activities
    private var count = 0

    // Each call registers another callback object. Only the pause and resume callbacks change
    // state; the others are empty.
    override fun init() {
        val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }

                // @Synchronized locks on the anonymous callback object, so pause and resume
                // updates to count do not interleave.
                @Synchronized
                override fun onActivityPaused(activity: Activity) {
                    count--
                }

                @Synchronized
                override fun onActivityResumed(activity: Activity) {
                    count++
                }

                override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }
            }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
}
