/*
 * Suspends while the Facebook SDK wrapper held by the service locator initializes.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.ServiceLocator

internal object FacebookInitializer {
    suspend fun initialize() {
        ServiceLocator.facebookSdkWrapper.value.initialize()
    }
}
