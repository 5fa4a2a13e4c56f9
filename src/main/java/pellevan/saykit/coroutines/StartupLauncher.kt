/*
 * Waits for storage migration to finish, then starts two concurrent jobs in the given scope. One
 * initializes the install referrer, and the other initializes the Facebook SDK on the work
 * context. run returns without waiting for either job.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pellevan.saykit.ServiceLocator

internal class StartupLauncher(private val scope: CoroutineScope) {
    suspend fun run() {
        ServiceLocator.migrationManager.value.waitMigration()

        scope.launch(block = InstallReferrerInitLambda())

        scope.launch(ServiceLocator.coroutineContexts.value.work) {
            ServiceLocator.facebookSdkWrapper.value.initialize()
        }
    }
}
