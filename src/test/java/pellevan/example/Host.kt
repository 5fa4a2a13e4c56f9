package pellevan.example

import java.io.File
import pellevan.bridge.unity.SayKitBridge

/**
 * The start, once per test JVM (each test class runs in its own JVM): the backend stand-in, the
 * host activity with example/config.json (or the given config), init to Done.
 */
object Host {
    private var started: HostActivity? = null

    fun start(config: String = File("example/config.json").readText()): HostActivity {
        started?.let { return it }
        val activity = HostExample.launch(config).get()
        check(HostExample.waitUntil(30_000) { SayKitBridge.isInitialized() }) { "init did not reach Done" }
        started = activity
        return activity
    }

    /** Runs the main looper until the condition holds or the time is over. */
    fun waitUntil(millis: Long = 10_000, condition: () -> Boolean) = HostExample.waitUntil(millis, condition)
}
