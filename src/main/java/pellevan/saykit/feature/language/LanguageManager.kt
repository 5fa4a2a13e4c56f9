/*
 * Declares the language contract: an in-memory current language that can be changed or overridden,
 * the device's system language and code, event tracking, and the storage and tracker it needs.
 */
package pellevan.saykit.feature.language

import pellevan.saykit.SayKitLanguage
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.Storage

internal interface LanguageManager {
    val currentLanguage: SayKitLanguage

    val systemLanguage: SayKitLanguage
    val systemLanguageCode: String

    fun overrideLanguage(language: SayKitLanguage)

    fun changeLanguage(language: SayKitLanguage)

    fun trackLanguage()

    interface Dependencies {
        val eventsTracker: EventsTracker
        val storage: Storage
    }
}
