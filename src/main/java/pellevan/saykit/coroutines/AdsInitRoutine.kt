/*
 * Invoking it runs the AdsManager init routine inside the calling coroutine.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.domain.AdsManager

internal class AdsInitRoutine() {

    suspend operator fun invoke(scope: CoroutineScope) {
        AdsManager.initRoutine()
    }

}
