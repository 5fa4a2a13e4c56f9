package pellevan.saykit.coroutines

import pellevan.saykit.util.CurrentActivity

internal class CurrentActivityResumeCollector {
    suspend fun start() {
        // Suspends while resumes emits, passing each value to ApplicationPauseCollector.INSTANCE.
        CurrentActivity.resumes.collect(ApplicationPauseCollector.INSTANCE)
    }
}
