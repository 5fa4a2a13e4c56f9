/*
 * Wraps a Duration so Gson reads and writes it as whole seconds.
 */
package pellevan.saykit.util.gson.type

import kotlin.time.Duration

internal class SecondsDuration(val value: Duration) {

    companion object {

        val Zero: SecondsDuration = SecondsDuration(Duration.ZERO)
    }
}
