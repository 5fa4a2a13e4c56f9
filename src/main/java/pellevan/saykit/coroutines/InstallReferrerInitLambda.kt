/*
 * Suspend block that initialises the install referrer manager read from ServiceLocator on each
 * call and ignores its scope.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.ServiceLocator

internal class InstallReferrerInitLambda : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        ServiceLocator.installReferrerManager.value.init()
    }
}
