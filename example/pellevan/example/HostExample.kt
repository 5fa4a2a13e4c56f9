package pellevan.example

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.Companion.ACTION_REQUEST_PERMISSIONS
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.Companion.EXTRA_PERMISSIONS
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.Companion.EXTRA_PERMISSION_GRANT_RESULTS
import backend.BackendStandIn
import com.adjust.sdk.Adjust
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tiktok.TikTokBusinessSdk
import java.io.File
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import pellevan.bridge.unity.SayKitBridge
import pellevan.bridge.unity.SayKitBridgeRequestLiveServerCallback
import pellevan.saykit.SayKitContentProvider
import pellevan.saykit.SayKit
import pellevan.saykit.ServiceLocator
import pellevan.saykit.feature.push.MessagingService
import pellevan.saypromo.core.LoadCallback

/**
 * The start of every run: the backend stand-in, the host activity, init to Done, then the bridge
 * calls named in -Dcalls ("name|arg|arg;name2" - each a public method of SayKitBridge, or of SayKit
 * when written "SayKit.name", or a SayPromo call, see sayPromoCall; "tap|text" taps a shown view); -Dlog=1 prints
 * Android's log too. A permission request SayKit sends is answered as the user would (see answerPermissionRequest).
 * Printed: callbacks, results, each window SayKit shows and each activity it asks for, and at the end what the
 * backend stand-in and the SDK stand-ins received.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val log = !System.getProperty("log").isNullOrEmpty()
        if (log) org.robolectric.shadows.ShadowLog.stream = System.out
        HostActivity.environmentJson = System.getProperty("environment", "{}")
        val activity = launch(File(System.getProperty("config", "example/config.json")).readText())
        waitUntil(30_000) { SayKitBridge.isInitialized() || ShadowDialog.getShownDialogs().any { it.isShowing } }
        println("init: state ${SayKitBridge.getInitStateNumber()} progress ${SayKitBridge.getInitStateProgress()}")
        android(activity.get())
        for (call in System.getProperty("calls", "").split(';').filter { it.isNotBlank() }) {
            if (log) { // the Facebook SDK's own app-events log; SayKit sets it from the remote config at each update
                FacebookSdk.setIsDebugEnabled(true)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            }
            println("$call -> ${bridgeCall(call)}")
            waitUntil(1_000) { false }
            android(activity.get())
        }
        waitUntil(6_000) { false } // the events endpoint flushes every few seconds
        BackendStandIn.events(JSONObject(HostActivity.configJson).getString("appKey")).forEach { println("event: $it") }
        BackendStandIn.requests().filterNot { it.path.startsWith("/events/") }.forEach { println("request: $it") }
        standIns(activity.get()).forEach { println("stand-in: $it") }
        activity.pause().stop().destroy()
    }

    /**
     * Android's part after each step: answers a permission request, prints every activity SayKit asked for
     * and starts the library's own (e.g. the catalogue), and prints each window that has come up since.
     */
    private fun android(activity: Activity) {
        answerPermissionRequest(activity)
        while (true) {
            val intent = shadowOf(activity).nextStartedActivity ?: break
            println("started: " + listOfNotNull(intent.action, intent.data, intent.extras?.let { "extras ${it.keySet().sorted()}" }, intent.component?.className).joinToString(" "))
            if (intent.component?.packageName != activity.packageName) continue
            val started = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
            waitUntil(1_000) { false }
            val content = started.get().findViewById<View>(android.R.id.content)!!
            windows[content] = started.get()
            println("shown: ${started.get().javaClass.simpleName}: ${describe(content)}")
        }
        ShadowDialog.getShownDialogs().filter { it.window!!.decorView !in windows }.forEach {
            windows[it.window!!.decorView] = null
            println("shown: dialog: ${describe(it.window!!.decorView)}${if (it.isShowing) "" else " (closed since)"}")
        }
    }

    /** What each SDK stand-in was handed, one line each; its synchronized maps are walked under their lock, as SDK threads may still write. */
    private fun standIns(activity: Activity): List<String> =
        FirebaseAnalytics.events.map { "firebase analytics event $it" } +
            synchronized(FirebaseAnalytics.userProperties) { FirebaseAnalytics.userProperties.map { "firebase analytics user property ${it.key}=${it.value}" } } +
            listOfNotNull(FirebaseAnalytics.userId?.let { "firebase analytics user id $it" }) +
            FirebaseCrashlytics.logs.map { "crashlytics log $it" } + FirebaseCrashlytics.exceptions.map { "crashlytics exception $it at ${it.stackTrace.firstOrNull()}" } +
            synchronized(FirebaseCrashlytics.customKeys) { FirebaseCrashlytics.customKeys.map { "crashlytics key ${it.key}=${it.value}" } } +
            listOfNotNull(FirebaseCrashlytics.userId?.let { "crashlytics user id $it" }) +
            listOfNotNull(Adjust.config?.let { "adjust start token=${it.appToken} environment=${it.environment} fbAppId=${it.fbAppId} externalDeviceId=${it.externalDeviceId}" }) +
            Adjust.trackedEvents.map { "adjust event ${it.eventToken} revenue=${it.revenue} ${it.currency} order=${it.orderId}" } +
            listOfNotNull(Adjust.pushToken?.let { "adjust push token $it" }) +
            listOfNotNull(TikTokBusinessSdk.config?.let { "tiktok start appId=${it.appId} ttAppId=${it.ttAppId}" }) +
            TikTokBusinessSdk.trackedEvents.map { "tiktok event $it" } +
            activity.getSharedPreferences("applovin_privacy_settings", Context.MODE_PRIVATE).all.map { "applovin ${it.key}=${it.value}" } +
            UserMessagingPlatform.shownForms.map { "ump form shown -> $it" } +
            ReviewManagerFactory.shownReviews.map { "play review card shown" }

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
            if (call.startsWith("tap|")) return tap(call.substringAfter('|'))
            val parts = call.removePrefix("SayKit.").split("|")
            val target: Any = if (call.startsWith("SayKit.")) SayKit else SayKitBridge
            val liveCallback = SayKitBridgeRequestLiveServerCallback::class.java // Unity hands one in; not a text argument
            val method = target.javaClass.methods.firstOrNull { m -> m.name == parts[0] && m.parameterTypes.count { it != liveCallback } == parts.size - 1 }
                ?: error("${target.javaClass.simpleName} has no ${parts[0]} taking ${parts.size - 1} arguments")
            val args = method.parameterTypes.mapIndexed { i, type ->
                when (type) {
                    liveCallback -> object : SayKitBridgeRequestLiveServerCallback {
                        override fun invoke(result: String) = println("live: ${parts[1]} -> $result")
                    }
                    Int::class.javaPrimitiveType -> parts[i + 1].toInt()
                    Float::class.javaPrimitiveType -> parts[i + 1].toFloat()
                    Boolean::class.javaPrimitiveType -> parts[i + 1].toBoolean()
                    else -> parts[i + 1] as Any
                }
            }
            return method.invoke(target, *args.toTypedArray())
        }

        /** The windows SayKit has shown (dialogs, the library's own activities with their activity), each printed once as it came up. */
        private val windows = linkedMapOf<View, Activity?>()

        /** The user taps the view showing this text, in the newest window that still shows one; answers what the window shows then. */
        private fun tap(text: String): String {
            val (window, view) = windows.keys.filter(::isUp).reversed().firstNotNullOfOrNull { window -> find(window, text)?.let { window to it } }
                ?: error("no window shows \"$text\"")
            view.performClick()
            return if (waitUntil(500) { !isUp(window) }) "closed" else describe(window)
        }

        /** A window is up while attached, and while its activity, if it has one, has not finished. */
        private fun isUp(window: View) = window.isAttachedToWindow && windows[window]?.isFinishing != true

        private fun visible(view: View): List<View> = if (view.visibility != View.VISIBLE) emptyList()
            else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { visible(group.getChildAt(it)) } } ?: emptyList())

        private fun text(view: View) = (view as? TextView)?.text?.toString()?.replace('\n', ' ')?.takeIf { it.isNotBlank() }

        private fun find(window: View, text: String) = visible(window).firstOrNull { text(it) == text }

        /** The texts of a window's visible views; a view the user can tap is in brackets, marked when disabled. */
        private fun describe(window: View): String = visible(window).mapNotNull { view ->
            val text = text(view) ?: (view as? ProgressBar)?.let { "(progress)" }
            if (text == null || !view.hasOnClickListeners()) text else "[$text${if (view.isEnabled) "" else ", disabled"}]"
        }.joinToString(" | ")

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
