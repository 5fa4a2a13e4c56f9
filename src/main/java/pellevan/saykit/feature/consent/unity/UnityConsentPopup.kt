/*
 * Declares the contract for the consent dialog: show takes already-localized texts and returns a
 * Flow<Unit>. Also declares the dependencies the implementation uses, and a factory that returns
 * UnityConsentPopupImpl.
 */
package pellevan.saykit.feature.consent.unity

import kotlinx.coroutines.flow.Flow

import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.GameActivity
import pellevan.saykit.platform.Logger

internal interface UnityConsentPopup {
    interface Dependencies {
        val coroutineContexts: CoroutineContexts
        val gameActivity: GameActivity
        val logger: Logger
    }
    suspend fun show(
        title: String,
        description: String,
        buttonAccept: String,
        buttonOk: String,
        privacy: String,
    ): Flow<Unit>
}

internal fun UnityConsentPopup(
    dependencies: UnityConsentPopup.Dependencies
): UnityConsentPopup = UnityConsentPopupImpl(
    dependencies
)
