package pellevan.example

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.Companion.ACTION_REQUEST_PERMISSIONS
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.Companion.EXTRA_PERMISSIONS
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.Companion.EXTRA_PERMISSION_GRANT_RESULTS
import backend.BackendStandIn
import java.io.File
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import pellevan.bridge.unity.SayKitBridge
import pellevan.saykit.SayKitContentProvider
import pellevan.saykit.SayKit
import pellevan.saykit.ServiceLocator
import pellevan.saykit.feature.push.MessagingService
import pellevan.saypromo.core.LoadCallback

/**
 * The start of every run: the backend stand-in, the host activity, init to Done, then the bridge
 * calls named in -Dcalls ("name|arg|arg;name2" - each a public method of SayKitBridge, or of SayKit
 * when written "SayKit.name", or a SayPromo call, see sayPromoCall); -Dlog=1 prints Android's log too.
 * A permission request SayKit sends is answered as the user would (see answerPermissionRequest).
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        if (!System.getProperty("log").isNullOrEmpty()) org.robolectric.shadows.ShadowLog.stream = System.out
        HostActivity.environmentJson = System.getProperty("environment", "{}")
        val activity = launch(File(System.getProperty("config", "example/config.json")).readText())
        waitUntil(30_000) { SayKitBridge.isInitialized() }
        println("init: state ${SayKitBridge.getInitStateNumber()} progress ${SayKitBridge.getInitStateProgress()}")
        answerPermissionRequest(activity.get())
        for (call in System.getProperty("calls", "").split(';').filter { it.isNotBlank() }) {
            println("$call -> ${bridgeCall(call)}")
            waitUntil(1_000) { false }
            answerPermissionRequest(activity.get())
            // Android would start the activities SayKit asks for (e.g. the catalogue); here the example does.
            shadowOf(activity.get()).nextStartedActivity?.takeIf { it.component?.packageName == activity.get().packageName }?.let {
                println("started: ${it.component?.className} ${it.extras}")
                Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(android.app.Activity::class.java), it).setup()
                waitUntil(1_000) { false }
            }
        }
        waitUntil(6_000) { false } // the events endpoint flushes every few seconds
        BackendStandIn.events(JSONObject(HostActivity.configJson).getString("appKey")).forEach { println("event: $it") }
        activity.pause().stop().destroy()
    }

    companion object {
        /** The backend stand-in, SayKit's content provider, then the host activity with this config; init runs on. */
        fun launch(config: String): ActivityController<HostActivity> {
            BackendStandIn.start()
            HostActivity.configJson = config
            Robolectric.setupContentProvider(SayKitContentProvider::class.java) // Android starts the manifest's provider first
            return Robolectric.buildActivity(HostActivity::class.java).setup()
        }

        /**
         * Android would show its permission dialog for a request SayKit sent; here the user allows it
         * (-Dpermissions=deny refuses), and the answer goes back to the activity as the dialog's would.
         */
        private fun answerPermissionRequest(activity: Activity) {
            val sent = shadowOf(activity).peekNextStartedActivityForResult()?.takeIf { it.intent.action == ACTION_REQUEST_PERMISSIONS } ?: return
            shadowOf(activity).nextStartedActivityForResult
            val granted = System.getProperty("permissions") != "deny"
            println("permission request ${sent.intent.getStringArrayExtra(EXTRA_PERMISSIONS)?.toList()} -> ${if (granted) "allowed" else "denied"}")
            answerPermissionRequest(activity, sent, granted)
            waitUntil(1_000) { false }
        }

        fun answerPermissionRequest(activity: Activity, sent: ShadowActivity.IntentForResult, granted: Boolean) {
            val names = sent.intent.getStringArrayExtra(EXTRA_PERMISSIONS)!!
            if (granted) shadowOf(activity.application).grantPermissions(*names)
            val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, Intent()
                .putExtra(EXTRA_PERMISSIONS, names).putExtra(EXTRA_PERMISSION_GRANT_RESULTS, IntArray(names.size) { result }))
        }

        /** Runs the main looper and waits until the condition holds or the time is over. */
        fun waitUntil(millis: Long, condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return true
                Thread.sleep(20)
                ShadowSystemClock.advanceBy(Duration.ofMillis(20)) // the device clock moves with real time
            }
            return condition()
        }

        /** Calls SayKitBridge's (or "SayKit.") method of that name, turning each text argument into the parameter's type. */
        fun bridgeCall(call: String): Any? {
            if (call.startsWith("SayPromo.")) return sayPromoCall(call.removePrefix("SayPromo.").split("|"))
            // Firebase starts the app's messaging service when the push token changes; "newToken|token" does it here.
            if (call.startsWith("newToken|")) return Robolectric.buildService(MessagingService::class.java, Intent().putExtra("token", call.substringAfter('|'))).create().startCommand(0, 1).get()
            val parts = call.removePrefix("SayKit.").split("|")
            val target: Any = if (call.startsWith("SayKit.")) SayKit else SayKitBridge
            val method = target.javaClass.methods.first { it.name == parts[0] && it.parameterCount == parts.size - 1 }
            val args = method.parameterTypes.mapIndexed { i, type ->
                val text = parts[i + 1]
                when (type) {
                    Int::class.javaPrimitiveType -> text.toInt()
                    Float::class.javaPrimitiveType -> text.toFloat()
                    Boolean::class.javaPrimitiveType -> text.toBoolean()
                    else -> text as Any
                }
            }
            return method.invoke(target, *args.toTypedArray())
        }

        /**
         * The ad network's adapter would create SayPromo through SayKit's ServiceLocator and call it; the host has no
         * such adapter, so "SayPromo.createAd|place[|bid json]" loads an ad and "SayPromo.generateToken" waits for a token.
         */
        private fun sayPromoCall(parts: List<String>): Any? {
            val sayPromo = ServiceLocator.sayPromo.value
            return when (parts[0]) {
                "createAd" -> runBlocking {
                    val ad = if (parts.size > 2) sayPromo.createAd(parts[1], parts[2]) else sayPromo.createAd(parts[1])
                    ad.load(object : LoadCallback {})
                }
                "generateToken" -> ArrayBlockingQueue<String>(1).also { queue -> sayPromo.generateToken { queue.put(it) } }.poll(10, TimeUnit.SECONDS)
                else -> error("no SayPromo call ${parts[0]}")
            }
        }
    }
}
