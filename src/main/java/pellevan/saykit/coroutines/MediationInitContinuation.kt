/*
 * Calls the wrapper's Init with null for all six arguments when invoked.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.MaxMediationWrapper

internal class MediationInitContinuation(private val wrapper: MaxMediationWrapper) {

    suspend operator fun invoke() {
        wrapper.Init(null, null, null, null, null, null)
    }

}
