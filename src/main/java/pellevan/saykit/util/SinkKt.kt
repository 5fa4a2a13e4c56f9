/*
 * Writes a string as UTF-8 through a buffer, then closes both the buffer and the sink.
 */
@file:JvmName("SinkKt")

package pellevan.saykit.util

import okio.Sink
import okio.buffer

fun Sink.writeUtf8StringSafety(data: String) {
    buffer().use {
        it.writeString(data, Charsets.UTF_8)
    }
}
