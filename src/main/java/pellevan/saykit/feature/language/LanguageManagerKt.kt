/*
 * Builds a LanguageManager as an anonymous object that delegates the Dependencies members to the
 * passed bundle, so storage and eventsTracker are used directly. The current language lives in
 * memory and is seeded from storage; only overrideLanguage writes storage back and reports the
 * change.
 */
@file:JvmName("LanguageManagerKt")

package pellevan.saykit.feature.language

import java.util.Locale

import pellevan.saykit.SayKitLanguage

internal fun LanguageManager(dependencies: LanguageManager.Dependencies): LanguageManager =
    object : LanguageManager, LanguageManager.Dependencies by dependencies {

        // Read once at construction: a stored override wins, otherwise English.
        override var currentLanguage: SayKitLanguage = storage.language
            ?: SayKitLanguage.English

        override fun changeLanguage(language: SayKitLanguage) {
            currentLanguage = language
        }

        override val systemLanguage: SayKitLanguage
            get() = SayKitLanguage.create(systemLanguageCode)
                ?: SayKitLanguage.English
        override val systemLanguageCode: String
            get() = Locale.getDefault().language

        override fun overrideLanguage(language: SayKitLanguage) {
            currentLanguage = language
            // Overriding again with the already stored language updates memory only, so no
            // duplicate event is sent.
            if (storage.language != language) {
                storage.language = language
                eventsTracker.track(
                    "override_language",
                    paramInt1 = language.unityCode,
                )
            }
        }

        override fun trackLanguage() {
            // Uses the mapped language's code, not the raw locale code, so an unrecognized locale
            // reports English.
            val systemLanguageCode = systemLanguage.code
            val overrideLanguageCode = storage.language?.code

            eventsTracker.track(
                "language",
                paramString1 = systemLanguageCode,
                paramString2 = overrideLanguageCode
            )
        }
    }
