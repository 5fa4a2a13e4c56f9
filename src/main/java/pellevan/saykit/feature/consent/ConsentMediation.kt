/*
 * Contract with synchronous grant and revoke calls, whose implementations need only a logger.
 */
package pellevan.saykit.feature.consent

import pellevan.saykit.platform.Logger

internal interface ConsentMediation {
    fun grant()
    fun revoke()

    interface Dependencies {
        val logger: Logger
    }
}
