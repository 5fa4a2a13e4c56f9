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

/**
 * The start of every run: the backend stand-in, the host activity, init to Done, then the bridge
 * calls named in -Dcalls ("name:arg:arg;name2" - each a public static method of SayKitBridge).
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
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

        /** Calls SayKitBridge's static method of that name, turning each text argument into the parameter's type. */
        fun bridgeCall(call: String): Any? {
            val parts = call.split(':')
            val method = SayKitBridge::class.java.methods.first { it.name == parts[0] && it.parameterCount == parts.size - 1 }
            val args = method.parameterTypes.mapIndexed { i, type ->
                val text = parts[i + 1]
                when (type) {
                    Int::class.javaPrimitiveType -> text.toInt()
                    Float::class.javaPrimitiveType -> text.toFloat()
                    Boolean::class.javaPrimitiveType -> text.toBoolean()
                    else -> text
                }
            }
            return method.invoke(null, *args.toTypedArray())
        }
    }
}
