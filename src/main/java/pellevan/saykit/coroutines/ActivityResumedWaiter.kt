/*
 * Forwards each invocation to the owner's waitActivityResumed, suspending for as long as that call
 * does.
 */
package pellevan.saykit.coroutines

internal class ActivityResumedWaiter(private val owner: ActivityLifecycleWaiter) {

    suspend operator fun invoke() {
        owner.waitActivityResumed()
    }

}
