/*
 * Starts SKManager's catalogue manager by suspending on its init call.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SKManager

internal suspend fun postInitFirstJob() {
    SKManager.sayCatalogueManager.init()
}
