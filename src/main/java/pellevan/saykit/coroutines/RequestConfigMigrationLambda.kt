package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.SayKit
import pellevan.shared.util.orEmpty

/**
 * A suspend lambda object, so it is handed to launch as its block.
 */
internal class RequestConfigMigrationLambda(val `$key`: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The body never suspends, so it completes within this one call. A null key is sent as "".
        SayKit.remoteConfigManager.requestConfigMigration(`$key`.orEmpty)
    }
}
