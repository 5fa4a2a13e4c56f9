package pellevan.saykit

import kotlinx.coroutines.CoroutineScope

/**
 * A suspend lambda object, so it is handed to launch as its block. Unlike overrideLanguage, the
 * debug change is not persisted.
 */
internal class LanguageChangeCoroutine(private val language: SayKitLanguage) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SayKit.languageManager.changeLanguage(language)
    }
}
