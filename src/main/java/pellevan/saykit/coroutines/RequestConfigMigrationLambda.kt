package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.SayKit
import pellevan.shared.util.orEmpty

/**
 * A suspend lambda object, so it is handed to launch as its block.
 */
internal class RequestConfigMigrationLambda(val jsonVersion: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The body never suspends, so it completes within this one call. A null version is sent as "".
        SayKit.remoteConfigManager.requestConfigMigration(jsonVersion.orEmpty)
    }
}
