/*
 * Suspends while SKManager's shared app update manager initializes.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SKManager

suspend fun AppUpdateInitCoroutine() {
    SKManager.appUpdateManager.init()
}
