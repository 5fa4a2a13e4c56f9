/*
 * Coroutine entry point that runs the shared AdsManager fetch routine when invoked.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.domain.AdsManager

internal class AdsFetchRoutine() {

    suspend operator fun invoke(scope: CoroutineScope) {
        AdsManager.fetchRoutine()
    }

}
