/*
 * Suspending action that opens the MAX mediation debugger through the wrapper.
 */
package pellevan.saykit

import pellevan.saykit.domain.MaxMediationWrapper

internal class ShowMediationDebuggerAction() {
    suspend operator fun invoke() {
        MaxMediationWrapper.showMediationDebugger()
    }
}
