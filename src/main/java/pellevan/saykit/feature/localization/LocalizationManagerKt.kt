/*
 * Resolves a localized message for a key from the remote config's game messages in the current
 * language, then fills numbered placeholders. The lookup filters messages by key, picks one at
 * random and takes the text field for the current language. Helpers then fall back to English when
 * the translation is empty and wrap the result as Default or Translated. Nothing is cached, so
 * each call reads the current config and language.
 */
@file:JvmName("LocalizationManagerKt")

package pellevan.saykit.feature.localization

import pellevan.saykit.SayKitLanguage
import pellevan.saykit.SayKitLocalization
import pellevan.saykit.util.isEmpty as isListEmpty
import pellevan.shared.util.isEmpty

/**
 * Builds the implementation as a local class, so callers only hold the LocalizationManager
 * interface. Properties such as remoteConfigManager resolve to the supplied dependencies through
 * delegation.
 */
internal fun LocalizationManager(dependencies: LocalizationManager.Dependencies): LocalizationManager {
    class LocalizationManagerImpl(
        dependencies: LocalizationManager.Dependencies,
    ) :
        LocalizationManager,
        LocalizationManager.Dependencies by dependencies
    {
        override fun getLocalization(
            key: String,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?,
            value5: String?,
        ): SayKitLocalization {
            // Every message whose key is exactly equal is kept, and several entries with the same
            // key act as interchangeable variants.
            val gameMessagesForKey = remoteConfigManager.remoteConfig.game_messages
                .filter(predicate = { gameMessage -> gameMessage.key == key })

            // random() throws on an empty list, so this early return for an unknown key must stay
            // ahead of it.
            if (gameMessagesForKey.isListEmpty()) {
                return SayKitLocalization.NotFound(key = key)
            }

            // The choice is random on each call, so two lookups of a key with several variants can
            // return different texts.
            val gameMessage = gameMessagesForKey.random()

            // The when has no else branch, so a new SayKitLanguage value will not compile until it
            // gets its own case here. Every non-English case passes the English text as its
            // fallback.
            return when (languageManager.currentLanguage) {
                SayKitLanguage.Arabic -> getLocalization(key, gameMessage.textArabic, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Chinese -> getLocalization(key, gameMessage.textChinese, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                // English has no fallback step: its text is always wrapped as Translated, even
                // when that text is empty.
                SayKitLanguage.English -> getLocalizationTranslated(key, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.French -> getLocalization(key, gameMessage.textFrench, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.German -> getLocalization(key, gameMessage.textGerman, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Hindi -> getLocalization(key, gameMessage.textHindi, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Indonesian -> getLocalization(key, gameMessage.textIndonesian, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Italian -> getLocalization(key, gameMessage.textItalian, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Japanese -> getLocalization(key, gameMessage.textJapanese, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Korean -> getLocalization(key, gameMessage.textKorean, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Polish -> getLocalization(key, gameMessage.textPolish, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Portuguese -> getLocalization(key, gameMessage.textPortuguese, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Russian -> getLocalization(key, gameMessage.textRussian, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Spanish -> getLocalization(key, gameMessage.textSpanish, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Thai -> getLocalization(key, gameMessage.textThai, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Turkish -> getLocalization(key, gameMessage.textTurkish, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Ukrainian -> getLocalization(key, gameMessage.textUkrainian, gameMessage.textEnglish, value1, value2, value3, value4, value5)
                SayKitLanguage.Vietnamese -> getLocalization(key, gameMessage.textVietnamese, gameMessage.textEnglish, value1, value2, value3, value4, value5)
            }
        }

        override fun getLocalizationString(
            key: String,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?,
            value5: String?,
        ): String {
            // Flattens the result to display text. A missing key yields the key itself, so callers
            // get the raw key instead of an error.
            return when (val localization = getLocalization(key, value1, value2, value3, value4, value5)) {
                is SayKitLocalization.Default -> localization.text
                is SayKitLocalization.NotFound -> localization.key
                is SayKitLocalization.Translated -> localization.text
            }
        }

        override fun hasLocalization(key: String): Boolean {
            // Uses the same exact-key match as getLocalization, so a true result means the filter
            // there finds at least one message.
            return remoteConfigManager.remoteConfig.game_messages.any(predicate = { it.key == key })
        }

        private fun getLocalization(
            key: String,
            translatedText: String,
            english: String,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?,
            value5: String?,
        ): SayKitLocalization {
            // A translation that the imported isEmpty judges empty falls back to the English text
            // and marks the result Default, so callers can tell a fallback from a real
            // translation. Example: an empty Polish text with English present gives Default
            // carrying the English text.
            return if (translatedText.isEmpty()) {
                getLocalizationDefault(key, english, value1, value2, value3, value4, value5)
            } else {
                getLocalizationTranslated(key, translatedText, value1, value2, value3, value4, value5)
            }
        }

        // This result type is used for English fallback texts, and their placeholders are filled
        // exactly as for translations.
        private fun getLocalizationDefault(
            key: String,
            text: String,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?,
            value5: String?,
        ): SayKitLocalization {
            val replacedText = text.replace(value1, value2, value3, value4, value5)

            return SayKitLocalization.Default(key = key, text = replacedText)
        }

        // Wraps the text as Translated after filling placeholders; it serves both real
        // translations and the English language itself.
        private fun getLocalizationTranslated(
            key: String,
            text: String,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?,
            value5: String?,
        ): SayKitLocalization {
            val replacedText = text.replace(value1, value2, value3, value4, value5)

            return SayKitLocalization.Translated(key = key, text = replacedText)
        }

        // REMARK: Use character combination '{1}', '{2}', ... as replaceable value placeholders.
        // A placeholder whose value is null is left untouched.
        private fun String.replace(
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?,
            value5: String?,
        ): String {
            // Substitutions run in order from {1} to {5}, and each replaces every occurrence in
            // the output of the previous step. Example: "Level {1} of {2}" with values "3" and
            // "10" gives "Level 3 of 10". Because later steps scan text that was already
            // substituted, a value1 of "{2}" is itself replaced by value2.
            val replaced1 = if (value1 != null) replace(oldValue = "{1}", newValue = value1) else this
            val replaced2 = if (value2 != null) replaced1.replace(oldValue = "{2}", newValue = value2) else replaced1
            val replaced3 = if (value3 != null) replaced2.replace(oldValue = "{3}", newValue = value3) else replaced2
            val replaced4 = if (value4 != null) replaced3.replace(oldValue = "{4}", newValue = value4) else replaced3
            return if (value5 != null) replaced4.replace(oldValue = "{5}", newValue = value5) else replaced4
        }
    }

    return LocalizationManagerImpl(dependencies)
}
