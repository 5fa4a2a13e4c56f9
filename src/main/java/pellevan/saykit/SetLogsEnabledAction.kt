package pellevan.saykit

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.domain.SayKitDebug

/**
 * A suspend lambda object, so it is handed to launch as its block. Logs stay off while the debug
 * flag is off, even when enabled is true.
 */
internal class SetLogsEnabledAction(private val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SayKitDebug.SetEnabled(enabled)
    }
}
