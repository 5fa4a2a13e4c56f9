/*
 * OldInstall.attachBaseContext lays out an older install before SayKit's content provider runs.
 * After Host.start, the test checks that the newer saykit.json became SayKit/storage.json and the
 * conversion log moved. Every other saykit-named file must be gone. The migration must also report
 * itself and the PlayerPrefs through events. The app_start line carries the kept player id and the
 * level and soft currency read from the PlayerPrefs. A second migrateIfNeeded call at the end
 * shows the takeover happens once.
 */
package pellevan.saykit

import android.app.Application
import android.content.Context
import backend.BackendStandIn
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pellevan.example.Host

/**
 * An update over an older install: the old SayKit files in the files folder (the external copy the
 * newer one) and the game's Unity PlayerPrefs, all left before SayKit's content provider starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MigrationTest.OldInstall::class)
class MigrationTest {
    class OldInstall : Application() {
        override fun attachBaseContext(base: Context) {
            super.attachBaseContext(base)
            File(base.filesDir, "saykit.json").writeText("""{"playerId":"internal-old"}""")
            // Dated a minute ahead, so the external file is the newer one and its playerId
            // old-player is kept.
            File(base.getExternalFilesDir(null), "saykit.json").apply { writeText("""{"playerId":"old-player","rateAppPopupWasShowed":true}"""); setLastModified(System.currentTimeMillis() + 60_000) }
            File(base.filesDir, "saykit_conversion_log.txt").writeText("""{"config":{"timer":30},"commandHashes":[]}""")
            File(base.filesDir, "saykit_other.txt").writeText("left by an old version")
            // commit writes synchronously, so the values are on disk before SayKit starts and
            // reads them.
            base.getSharedPreferences("pellevan.saykit.v2.playerprefs", MODE_PRIVATE).edit()
                .putInt("SAYKIT_ANALYTIC_LEVEL", 12).putInt("SAYKIT_ANALYTIC_SCURRENCY", 350)
                .putString("save_slot", "x".repeat(3000)).commit()
        }
    }

    @Test
    fun oldFilesAndUnityPlayerPrefsAreTakenOverOnce() {
        Host.start()
        val app = RuntimeEnvironment.getApplication()
        val saykit = File(app.filesDir, "SayKit")
        assertEquals("old-player", JSONObject(File(saykit, "storage.json").readText()).getString("playerId"))
        assertTrue(File(saykit, "conversions.json").exists())
        // Of the names starting with saykit in any case, only the SayKit folder is left.
        // saykit.json, the conversion log and saykit_other.txt are gone.
        assertEquals(listOf("SayKit"), app.filesDir.list()!!.filter { it.startsWith("saykit", ignoreCase = true) })
        assertFalse(File(app.getExternalFilesDir(null), "saykit.json").exists())
        assertEquals(1, app.getSharedPreferences("pellevan.saykit.saykit", 0).getInt("storage_version", 0))

        val lines = { BackendStandIn.events("demo").map { JSONObject(it) } }
        assertTrue(waitForEvents { lines().map { it.getString("event") }.containsAll(listOf("sk_player_prefs", "sk_info", "app_start")) })
        assertEquals("[MigrationManager][migrateFrom0To1] Success", lines().single { it.getString("event") == "sk_info" }.getString("extra"))
        // Three keys were put into the PlayerPrefs. param1 is checked only as at least 3.
        assertTrue(lines().single { it.getString("event") == "sk_player_prefs" }.getInt("param1") >= 3)
        val start = lines().single { it.getString("event") == "app_start" }
        assertEquals("old-player", start.getString("player_id"))
        // 12 and 350 come from SAYKIT_ANALYTIC_LEVEL and SAYKIT_ANALYTIC_SCURRENCY in the
        // PlayerPrefs.
        assertEquals(12, start.getInt("level"))
        assertEquals(350, start.getInt("scurrency"))

        // Once: files left again later are neither copied nor deleted.
        File(app.filesDir, "saykit.json").writeText("""{"playerId":"later"}""")
        // The migration has already run, so this call leaves the new saykit.json in place and
        // storage.json unchanged.
        ServiceLocator.migrationManager.value.migrateIfNeeded()
        assertTrue(File(app.filesDir, "saykit.json").exists())
        assertEquals("old-player", JSONObject(File(saykit, "storage.json").readText()).getString("playerId"))
    }
}
