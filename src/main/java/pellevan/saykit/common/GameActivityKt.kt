/*
 * Supplies GameActivity through ActivityLifecycleWaiter from the coroutines package.
 */
package pellevan.saykit.common

import pellevan.saykit.coroutines.ActivityLifecycleWaiter

internal fun GameActivity(): GameActivity = ActivityLifecycleWaiter()
