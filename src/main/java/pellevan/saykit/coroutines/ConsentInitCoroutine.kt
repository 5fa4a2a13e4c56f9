/*
 * Suspends while SKManager's shared consent manager runs its initialization.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SKManager

suspend fun ConsentInitCoroutine() {
    SKManager.consentManager.init()
}
