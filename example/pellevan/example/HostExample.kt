package pellevan.example

import android.os.Looper
import backend.BackendStandIn
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.bridge.unity.SayKitBridge
import pellevan.saykit.SayKit

/**
 * The start of every run: the backend stand-in, the host activity, init to Done, then the bridge
 * calls named in -Dcalls ("name:arg:arg;name2" - each a public method of SayKitBridge, or of SayKit
 * when written "SayKit.name"); -Dlog=1 prints Android's log too.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        if (!System.getProperty("log").isNullOrEmpty()) org.robolectric.shadows.ShadowLog.stream = System.out
        BackendStandIn.start()
        HostActivity.configJson = File(System.getProperty("config", "example/config.json")).readText()
        HostActivity.environmentJson = System.getProperty("environment", "{}")
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup()
        waitUntil(30_000) { SayKitBridge.isInitialized() }
        println("init: state ${SayKitBridge.getInitStateNumber()} progress ${SayKitBridge.getInitStateProgress()}")
        for (call in System.getProperty("calls", "").split(';').filter { it.isNotBlank() }) {
            println("$call -> ${bridgeCall(call)}")
            waitUntil(1_000) { false }
        }
        activity.pause().stop().destroy()
    }

    companion object {
        /** Runs the main looper and waits until the condition holds or the time is over. */
        fun waitUntil(millis: Long, condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return true
                Thread.sleep(20)
            }
            return condition()
        }

        /** Calls SayKitBridge's (or "SayKit.") method of that name, turning each text argument into the parameter's type. */
        fun bridgeCall(call: String): Any? {
            val parts = call.removePrefix("SayKit.").split(':')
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
    }
}
