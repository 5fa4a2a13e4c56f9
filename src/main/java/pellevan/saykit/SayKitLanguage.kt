/*
 * Enumerates supported languages, each with an integer unityCode and a two-letter string code. The
 * two create functions convert either code back to a language. Both return null for any value not
 * listed, so callers must handle that case. When adding a language, give it an entry in the enum
 * and in both when blocks. The enum's declared order does not follow unityCode order: Hindi has 43
 * but sits between German and Indonesian.
 */
package pellevan.saykit

enum class SayKitLanguage(val unityCode: Int, val code: String) {
    Arabic(1, "ar"),
    Chinese(6, "zh"),
    English(10, "en"),
    French(14, "fr"),
    German(15, "de"),
    Hindi(43, "hi"),
    Indonesian(20, "id"),
    Italian(21, "it"),
    Japanese(22, "ja"),
    Korean(23, "ko"),
    Polish(27, "pl"),
    Portuguese(28, "pt"),
    Russian(30, "ru"),
    Spanish(34, "es"),
    Thai(36, "th"),
    Turkish(37, "tr"),
    Ukrainian(38, "uk"),
    Vietnamese(39, "vi");

    companion object {
        /**
         * Looks up by unityCode. For example, 10 gives English, and 2 gives null.
         */
        @JvmStatic
        fun create(unityCode: Int): SayKitLanguage? {
            return when (unityCode) {
                Arabic.unityCode -> Arabic
                // Besides its own unityCode 6, Chinese also accepts 40 and 41, so three integers
                // map to one language. Reading Chinese.unityCode back always yields 6.
                Chinese.unityCode, 40, 41 -> Chinese
                English.unityCode -> English
                French.unityCode -> French
                German.unityCode -> German
                Hindi.unityCode -> Hindi
                Indonesian.unityCode -> Indonesian
                Italian.unityCode -> Italian
                Japanese.unityCode -> Japanese
                Korean.unityCode -> Korean
                Polish.unityCode -> Polish
                Portuguese.unityCode -> Portuguese
                Russian.unityCode -> Russian
                Spanish.unityCode -> Spanish
                Thai.unityCode -> Thai
                Turkish.unityCode -> Turkish
                Ukrainian.unityCode -> Ukrainian
                Vietnamese.unityCode -> Vietnamese
                else -> null
            }
        }

        @JvmStatic
        fun create(code: String): SayKitLanguage? {
            return when (code) {
                Arabic.code -> Arabic
                Chinese.code -> Chinese
                English.code -> English
                French.code -> French
                German.code -> German
                Hindi.code -> Hindi
                Indonesian.code -> Indonesian
                Italian.code -> Italian
                Japanese.code -> Japanese
                Korean.code -> Korean
                Polish.code -> Polish
                Portuguese.code -> Portuguese
                Russian.code -> Russian
                Spanish.code -> Spanish
                Thai.code -> Thai
                Turkish.code -> Turkish
                Ukrainian.code -> Ukrainian
                Vietnamese.code -> Vietnamese
                else -> null
            }
        }
    }
}
