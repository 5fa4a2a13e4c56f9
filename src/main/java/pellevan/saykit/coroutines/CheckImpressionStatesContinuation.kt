/*
 * Runs CheckImpressionStates on the given ImpressionLogManager as a suspend call.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.ImpressionLogManager

class CheckImpressionStatesContinuation(
    private val manager: ImpressionLogManager
) {
    suspend fun run() = manager.CheckImpressionStates()
}
