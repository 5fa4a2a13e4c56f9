/*
 * Checks SayKitBridge's localization calls against the demo config's messages, passing languages
 * as unity codes. use() starts the host, applies a code, and waits until getCurrentLanguage
 * reports it, so the lookups that follow see the new language. A lookup returns either plain text,
 * which falls back to the key, or a tuple JSON whose type is Translated, Default or NotFound.
 */
package pellevan.saykit

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host

/** Messages of the served demo config (English and Russian; "sk_reward" holds {1}..{5}); unity codes English 10, German 15, Russian 30. */
@RunWith(RobolectricTestRunner::class)
class LocalizationTest {
    /**
     * call defaults to changeLanguage. A test can pass overrideSystemLanguage instead and keep the
     * same wait.
     */
    private fun use(code: Int, call: (Int) -> Unit = { SayKitBridge.changeLanguage(it) }) {
        Host.start()
        call(code)
        assertTrue(Host.waitUntil { SayKitBridge.getCurrentLanguage() == code })
    }
    /**
     * Fills {1}..{5} with Ann, 30, 4, x and y in that order.
     */
    private fun tuple(key: String) = SayKitBridge.getLocalizedTuple(key, "Ann", "30", "4", "x", "y")

    @Test
    fun hasLocalizedMessage() {
        Host.start()
        assertTrue(SayKitBridge.hasLocalizedMessage("sk_reward"))
        assertFalse(SayKitBridge.hasLocalizedMessage("sk_missing"))
    }

    @Test
    fun getLocalizedTupleFillsFiveValuesInTheCurrentLanguage() {
        use(30)
        // Code 30 is Russian, so the Russian text is filled in and the type is Translated.
        assertEquals("""{"type":"Translated","key":"sk_reward","text":"Ann выиграл 30 монет на уровне 4 (x, y)"}""", tuple("sk_reward"))
    }

    @Test
    fun getLocalizedStringGivesTheTextOrTheKey() {
        use(10)
        assertEquals("Ann won 30 coins on level 4 (x, y)", SayKitBridge.getLocalizedString("sk_reward", "Ann", "30", "4", "x", "y"))
        // A missing key comes back as the key itself, and the values are not used.
        assertEquals("sk_missing", SayKitBridge.getLocalizedString("sk_missing", "Ann", "30", "4", "x", "y"))
        // For a missing key the tuple names the key with type NotFound and carries no text.
        assertEquals("""{"type":"NotFound","key":"sk_missing"}""", tuple("sk_missing"))
    }

    @Test
    fun changeLanguageSwitchesLaterLookupsAndGetCurrentLanguageShowsIt() {
        use(30)
        assertEquals("Обновить", SayKitBridge.getLocalizedString("sk_app_update_btn", "", "", "", "", ""))
        use(10)
        assertEquals(10, SayKitBridge.getCurrentLanguage())
        assertEquals("Update", SayKitBridge.getLocalizedString("sk_app_update_btn", "", "", "", "", ""))
    }

    @Test
    fun overrideSystemLanguageSwitchesAndIsTrackedOnceWhileUnchanged() {
        use(30) { SayKitBridge.overrideSystemLanguage(it) }
        assertEquals("Доступно обновление", SayKitBridge.getLocalizedString("sk_app_update_title", "", "", "", "", ""))
        // Repeating the code already in force must not track a second override_language event.
        SayKitBridge.overrideSystemLanguage(30)
        SayKitBridge.overrideSystemLanguage(99) // no such language: ignored
        SayKitBridge.trackClick("language_probe", "x")
        // The probe click is tracked after all the overrides, so waiting for its line gives the
        // earlier override lines time to arrive.
        val lines = sayKitEvents("demo") { lines -> lines.any { it["extra"].asString == "language_probe:x" } }
        // A single line with 30: neither the repeat nor the unknown 99 was tracked.
        assertEquals(listOf(30), lines.filter { it["event"].asString == "override_language" }.map { it["param1"].asInt })
        assertEquals(30, SayKitBridge.getCurrentLanguage())
    }

    @Test
    fun aLanguageWithoutTextGivesTheEnglishDefault() {
        // German (15) has no text in the config, so the English text comes back with type Default.
        use(15)
        assertEquals("""{"type":"Default","key":"sk_reward","text":"Ann won 30 coins on level 4 (x, y)"}""", tuple("sk_reward"))
    }

    @Test
    fun aMissingValueLeavesItsPlaceholder() {
        use(10)
        // SayKit.getLocalization is called directly so that a null can be passed. null for {2},
        // and no values for {4} and {5}, leave those placeholders as written.
        val localization = SayKit.getLocalization("sk_reward", "Ann", null, "4") as SayKitLocalization.Translated
        assertEquals("Ann won {2} coins on level 4 ({4}, {5})", localization.text)
    }

    @Test
    fun getSystemLanguageIsTheDeviceLocaleWhileRuntimeInfoMapsItToAKnownLanguage() {
        Host.start()
        // getSystemLanguage gives the locale's language as it is. Runtime info keeps uk but maps
        // sw, which it does not know, to en.
        Locale.setDefault(Locale("uk", "UA"))
        assertEquals("uk", SayKitBridge.getSystemLanguage())
        assertEquals("uk", SayKitBridge.getRuntimeInfoLanguage())
        Locale.setDefault(Locale("sw"))
        assertEquals("sw", SayKitBridge.getSystemLanguage())
        assertEquals("en", SayKitBridge.getRuntimeInfoLanguage())
    }
}
