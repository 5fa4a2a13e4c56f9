/*
 * Prepares an older install whose internal and external saykit.json share one modification time.
 * After start, the test checks that both files and the old conversion log are still in place, yet
 * storage version 1 is recorded in the saykit preferences.
 */
package pellevan.saykit

import android.app.Application
import android.content.Context
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pellevan.example.Host

/** An older install whose internal and external saykit.json carry the same time, so neither is copied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MigrationFailedTest.SameTimes::class)
class MigrationFailedTest {
    class SameTimes : Application() {
        override fun attachBaseContext(base: Context) {
            super.attachBaseContext(base)
            // Rounded down to whole seconds, so that setLastModified gives both files the same
            // stored time.
            val time = System.currentTimeMillis() / 1000 * 1000
            File(base.filesDir, "saykit.json").apply { writeText("""{"playerId":"internal-old"}"""); setLastModified(time) }
            File(base.getExternalFilesDir(null), "saykit.json").apply { writeText("""{"playerId":"external-old"}"""); setLastModified(time) }
            // A conversion log in its old place. After a successful migration it would be found
            // under SayKit as conversions.json.
            File(base.filesDir, "saykit_conversion_log.txt").writeText("""{"config":{"timer":30},"commandHashes":[]}""")
        }
    }

    @Test
    fun oldFilesAreKeptWhenACopyFailed() {
        Host.start()
        val app = RuntimeEnvironment.getApplication()
        assertEquals("""{"playerId":"internal-old"}""", File(app.filesDir, "saykit.json").readText())
        assertEquals("""{"playerId":"external-old"}""", File(app.getExternalFilesDir(null), "saykit.json").readText())
        assertTrue(File(app.filesDir, "saykit_conversion_log.txt").exists())
        // Version 1 is recorded even though nothing was copied.
        assertEquals(1, app.getSharedPreferences("pellevan.saykit.saykit", 0).getInt("storage_version", 0))
    }
}
