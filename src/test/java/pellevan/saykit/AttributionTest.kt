/*
 * Simulates a first start after a Play Store install and follows attribution data to the backend.
 * The custom Application registers a Play package and a binder that answers install referrer
 * requests. The test then turns on attribution config updates in the start config. It waits for
 * the referrer in the install referrer manager, in a config request, in two tracked events and in
 * the Adjust attribution post. Each of these arrives asynchronously, hence the polling with
 * Host.waitUntil.
 */
package pellevan.saykit

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import backend.BackendStandIn
import com.adjust.sdk.Adjust
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.example.Host

/**
 * A first start from a Play install (the served Install Referrer client bound to a Play Store
 * service registered before SayKit's content provider starts) with attribution config updates on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AttributionTest.PlayInstall::class)
class AttributionTest {
    class PlayInstall : Application() {
        /**
         * attachBaseContext is the earliest hook of the application, so these registrations exist
         * before anything in the app can look for them.
         */
        override fun attachBaseContext(base: Context) {
            super.attachBaseContext(base)
            val vending = "com.android.vending"
            val service = ComponentName(vending, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
            // The package, its service and an intent filter for the bind action are registered so
            // that a bind with that action resolves to this component.
            val packages = shadowOf(base.packageManager)
            packages.installPackage(PackageInfo().apply {
                packageName = vending
                @Suppress("DEPRECATION")
                versionCode = 83000000
                applicationInfo = ApplicationInfo().apply { packageName = vending }
            })
            packages.addServiceIfNotPresent(service)
            packages.addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
            // Binding to the component returns this binder. Its c method answers with a referrer
            // built around the requesting package name and padded with spaces, plus two
            // timestamps.
            shadowOf(this).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
                override fun c(request: Bundle) = Bundle().apply {
                    // The padding is dropped before use: the test expects the referrer trimmed.
                    putString("install_referrer", " utm_source=store&utm_campaign=" + request.getString("package_name") + " ")
                    putLong("referrer_click_timestamp_seconds", 1_700_000_000)
                    putLong("install_begin_timestamp_seconds", 1_700_000_060)
                }
            })
        }
    }

    @Test
    fun installReferrerAndAdjustAttributionReachTheBackend() {
        // The replace inserts the flag after every opening brace in the config, which turns
        // attribution config updates on for this start.
        Host.start(File("example/config.json").readText().replace("{", "{\"attributionConfigUpdate\": true,"))
        val referrer = "utm_source=store&utm_campaign=pellevan.saykit"
        // The referrer is read alongside init; a config request made once it is read carries it (first start).
        assertTrue(Host.waitUntil { ServiceLocator.installReferrerManager.value.installReferrer == referrer })
        // A fresh config request is made after the referrer is known, so it carries
        // install_referrer.
        assertTrue(SayKit.requestRemoteConfigUpdate())
        assertTrue(Host.waitUntil { BackendStandIn.requests().any { it.path == "/config/demo" && JSONObject(it.body).optString("install_referrer") == referrer } })
        // Reads the first backend event line with that event name, or null if none has arrived
        // yet.
        val event = { name: String -> BackendStandIn.events("demo").map { JSONObject(it) }.firstOrNull { it.getString("event") == name } }
        assertTrue(waitForEvents { event("install_referrer") != null && event("attribution") != null })
        assertEquals(referrer, event("install_referrer")!!.getString("extra"))
        // param1 and param2 carry the click and install-begin timestamps the binder gave.
        assertEquals(1_700_000_000, event("install_referrer")!!.getInt("param1"))
        assertEquals(1_700_000_060, event("install_referrer")!!.getInt("param2"))
        assertEquals("adjust", event("attribution")!!.getString("extra"))

        // Adjust started with the asset's token, then the attribution went to the backend with the install's ids.
        assertEquals("demo2adjust4tok", Adjust.config.appToken)
        assertEquals("000000000000000", Adjust.config.fbAppId)
        val posts = { BackendStandIn.requests().filter { it.path == "/attribution" } }
        assertTrue(Host.waitUntil(10_000) { posts().isNotEmpty() })
        val body = JSONObject(posts().first().body)
        assertEquals("demo", body.getString("app_key"))
        assertEquals(1, body.getInt("attempt"))
        assertEquals(referrer, body.getString("install_referrer"))
        // The post's device_id is the external device id Adjust was configured with, and its adid
        // is Adjust's own.
        assertEquals(Adjust.config.externalDeviceId, body.getString("device_id"))
        assertEquals(Adjust.getAdid(), body.getJSONObject("attribution").getString("adid"))
        assertEquals("Organic", body.getJSONObject("attribution").getString("network"))
        // The backend took it (success 1, no retry), so the wait loop ends: one post, and the count was kept.
        Host.waitUntil(3_000) { false }
        assertEquals(1, posts().size)
        // The attempt count is kept in PlayerPrefs under this key.
        assertEquals(1, pellevan.saykit.unity.PlayerPrefs.GetInt("SAYKIT_ATTRIBUTION_REQUEST_COUNT"))
    }
}
