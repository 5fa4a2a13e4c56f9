/*
 * Contract for stored consent state: a granted flag and an Int timestamp, which ConsentManagerImpl
 * compares against the remote gdprTimestamp.
 */
package pellevan.saykit.feature.consent

import pellevan.saykit.common.Storage
import pellevan.saykit.platform.Logger
import pellevan.shared.platform.CurrentDuration

internal interface ConsentStorage {
    val granted: Boolean
    val timestamp: Int

    fun grant()
    fun revoke()

    interface Dependencies {
        val logger: Logger
        val storage: Storage
        val currentDuration: CurrentDuration
    }
}
