/*
 * Suspend entry that calls SKManager.EnablePremium and returns whatever it returns.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SKManager

@Suppress("RedundantSuspendModifier")
internal class EnablePremiumLambda {
    suspend fun run() = SKManager.EnablePremium()
}
