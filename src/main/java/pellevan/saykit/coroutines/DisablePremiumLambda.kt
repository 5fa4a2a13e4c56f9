/*
 * Suspend entry that calls SKManager.DisablePremium and returns whatever it returns.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SKManager

@Suppress("RedundantSuspendModifier")
internal class DisablePremiumLambda {
    suspend fun run() = SKManager.DisablePremium()
}
