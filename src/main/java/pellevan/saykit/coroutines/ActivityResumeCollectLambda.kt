/*
 * Collects CurrentActivity.resumes as a suspending call and hands each emitted value to the shared
 * AttributionVisibilityCollector instance.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.util.CurrentActivity

class ActivityResumeCollectLambda {
  suspend operator fun invoke(scope: CoroutineScope) {
    CurrentActivity.resumes.collect(AttributionVisibilityCollector.INSTANCE)
  }
}
