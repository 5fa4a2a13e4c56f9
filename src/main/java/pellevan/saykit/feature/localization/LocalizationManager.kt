/*
 * Declares lookups of localized messages by key, with up to five optional placeholder values. The
 * result comes back either as a SayKitLocalization or as a plain string, and a separate check
 * reports whether a key exists. Dependencies names the language source and the remote config
 * source.
 */
package pellevan.saykit.feature.localization

import pellevan.saykit.SayKitLocalization
import pellevan.saykit.feature.language.LanguageManager
import pellevan.saykit.feature.remote_config.RemoteConfigManager

internal interface LocalizationManager {
    public fun getLocalization(
        key: String,
        value1: String? = null,
        value2: String? = null,
        value3: String? = null,
        value4: String? = null,
        value5: String? = null,
    ): SayKitLocalization
    public fun getLocalizationString(
        key: String,
        value1: String? = null,
        value2: String? = null,
        value3: String? = null,
        value4: String? = null,
        value5: String? = null,
    ): String
    public fun hasLocalization(key: String): Boolean

    interface Dependencies {
        val languageManager: LanguageManager
        val remoteConfigManager: RemoteConfigManager
    }
}
