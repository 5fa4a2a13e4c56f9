/*
 * Runs SKManager's init routine with the config and an advertising id that may be null.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SKManager
import pellevan.saykit.SayKitConfig

internal suspend fun sdkInitJob(
    config: SayKitConfig,
    advertisingId: String?
) {
    SKManager.InitRoutine(
        config,
        advertisingId,
    )
}
