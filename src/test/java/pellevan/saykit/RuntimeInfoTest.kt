/*
 * Checks SayKitBridge's runtime info and version getters against values the test sets on
 * Robolectric's device and package before each start: manufacturer, model, OS release, advertising
 * id, app version and the SDK version in the manifest meta-data. It also checks that disableLogs
 * stops later log lines and that overrideTrackLevel sets the level of later events. Thermal status
 * changes must reach getThermalState and an sk_thermal_state event. Tests run in name order, so
 * the a_ thermal test runs first.
 */
package pellevan.saykit

import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host

/**
 * Device, manifest and app version set before the start; config demo_debug (runtime.debug 1, segment 1) turns
 * SayKit's log on.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class RuntimeInfoTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every value is set before Host.start, so the start already sees them.
     */
    private fun start(): android.app.Activity {
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("Phone 9")
        ShadowBuild.setVersionRelease("14")
        Settings.Secure.putString(app.contentResolver, "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            versionName = "2.5"
            longVersionCode = 25
            // 20513 reads back as SDK version name 2.5.13.
            applicationInfo!!.metaData.putInt("pellevan.saykit.version", 20513)
        }
        // The config holds only the appKey demo_debug.
        return Host.start("""{"appKey":"demo_debug"}""")
    }

    @Test
    fun getRuntimeInfoComesFromTheDeviceAndTheApp() {
        start()
        // The locale is set after the start, yet language reads de, so the language is taken when
        // getRuntimeInfo is called.
        Locale.setDefault(Locale.GERMANY)
        val deviceId = SayKitBridge.getRuntimeInfoDeviceId()!!
        // 36 lowercase hex digits and hyphens, the length of a UUID string.
        assertTrue(deviceId.matches(Regex("[0-9a-f-]{36}")))
        // Keys are in alphabetical order; the model joins manufacturer and model, and the OS is
        // Android plus the release.
        assertEquals("""{"advertisingId":"38400000-8cf0-11bd-b23e-10b96e40000d","appVersion":"2.5","deviceId":"$deviceId",""" +
            """"deviceModel":"Acme Phone 9","deviceOs":"Android 14","language":"de"}""", SayKitBridge.getRuntimeInfo())
        assertEquals("Acme Phone 9", SayKitBridge.getRuntimeInfoDeviceModel())
    }

    @Test
    fun versionsComeFromTheManifestTheAppAndTheSegment() {
        start()
        assertEquals(20513, SayKitBridge.getSdkVersionCode())
        assertEquals("2.5.13", SayKitBridge.getSdkVersionName())
        assertEquals(25, SayKitBridge.getAppVersionCode())
        assertEquals("2.5", SayKitBridge.getAppVersionOriginalName())
        // The full name adds segment 1 to the app version 2.5.
        assertEquals("2.5.1", SayKitBridge.getAppVersionFullName())
    }

    @Test
    fun disableLogsSilencesLaterLogLines() {
        start()
        SayKit.openGooglePlaySubscriptionCenter("log.before")
        // While logs are on, opening the subscription center logs its productId.
        assertTrue(Host.waitUntil { ShadowLog.getLogs().any { it.msg.contains("productId=log.before") } })
        SayKitBridge.disableLogs()
        SayKit.openGooglePlaySubscriptionCenter("log.after")
        // Waits until SayKit has started the activity for log.after, so a log line for it would
        // already be written.
        startedBySayKit { it.dataString?.contains("log.after") == true }
        assertFalse(ShadowLog.getLogs().any { it.msg.contains("productId=log.after") })
    }

    @Test
    fun overrideTrackLevelChangesTheLevelOfLaterEvents() {
        start()
        SayKitBridge.overrideTrackLevel(7)
        Host.waitUntil(2_000) { false } // the override is applied on SayKit's logic thread
        SayKitBridge.trackClick("level_probe", "x")
        // extra joins the click name and value with a colon, as in level_probe:x.
        val lines = sayKitEvents("demo_debug") { lines -> lines.any { it["extra"].asString == "level_probe:x" } }
        assertEquals(7, lines.last { it["extra"].asString == "level_probe:x" }["level"].asInt)
    }

    /** First, as Robolectric drops the thermal listeners SayKit added at the start when the next test begins. */
    @Test
    fun a_getThermalStateFollowsTheDevice() {
        val host = start()
        assertEquals("none", SayKitBridge.getThermalState())
        shadowOf(host.application.getSystemService(Context.POWER_SERVICE) as PowerManager).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE)
        // The state follows the device asynchronously, hence the wait.
        assertTrue(Host.waitUntil { SayKitBridge.getThermalState() == "severe" })
        sayKitEvents("demo_debug") { lines -> lines.any { it["event"].asString == "sk_thermal_state" && it["extra"].asString == "severe" && it["param1"].asInt == 3 } }
    }
}
