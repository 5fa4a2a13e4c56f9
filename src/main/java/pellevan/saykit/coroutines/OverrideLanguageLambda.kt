package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.SayKit
import pellevan.saykit.SayKitLanguage

/**
 * A suspend lambda object, so it is handed to launch as its block.
 */
internal class OverrideLanguageLambda(val language: SayKitLanguage) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The body never suspends, so it finishes in one step.
        SayKit.languageManager.overrideLanguage(language)
    }
}
