/*
 * Wraps the attribution wait in a suspending invoke so that a coroutine builder can run it.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.domain.AttributionManager

class AttributionWaitLambda {
  suspend operator fun invoke(scope: CoroutineScope) {
    AttributionManager.WaitingForAdjustAttribution()
  }
}
