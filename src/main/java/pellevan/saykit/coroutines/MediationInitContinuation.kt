package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

/**
 * Bound to one wrapper; every invoke passes null for all six Init arguments.
 */
internal class MediationInitContinuation(private val wrapper: MaxMediationWrapper) {

    // Re-enters the suspended call; its state is kept in the continuation, so the arguments are unused.
    suspend operator fun invoke() {
        wrapper.Init(null, null, null, null, null, null)
    }

}
