package pellevan.saykit

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pellevan.example.Host

@RunWith(RobolectricTestRunner::class)
class RemoteConfigCacheTest {
    @Test
    fun aDownloadedConfigThatCannotBeCachedStillCompletesInit() {
        // A folder where the cache file goes: nothing is cached or bundled, and the cache write fails.
        File(RuntimeEnvironment.getApplication().filesDir, "SayKit/config_demo_1.0.json").mkdirs()
        Host.start()
        assertEquals("{\"start_coins\":100,\"levels\":40,\"daily_bonus\":true}", SayKit.getGameSettingsJson())
    }
}
