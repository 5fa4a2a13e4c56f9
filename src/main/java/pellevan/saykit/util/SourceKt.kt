@file:JvmName("SourceKt")

package pellevan.saykit.util

import okio.Buffer
import okio.Source
import okio.buffer

import pellevan.shared.util.checkIsActive

/**
 * Reads to end of stream, then closes this source.
 */
fun Source.readUtf8StringSafety(): String {
    buffer().use {
        return it.readString(Charsets.UTF_8)
    }
}

/**
 * Reads in chunks of up to BUFFER_SIZE bytes, then decodes the whole text at once, so a character
 * split between two chunks stays whole. checkIsActive runs before each read and after each one.
 */
suspend fun Source.suspendReadUtf8StringSafety(): String {
    val responseBuilder = StringBuilder()

    use {
        Buffer().use { buffer ->
            while (true) {
                checkIsActive()

                val read = read(buffer, BUFFER_SIZE)

                // read returns -1 at end of stream, and a zero-byte read also ends the loop.
                if (read > 0) {
                    checkIsActive()
                } else {
                    break
                }
            }
            responseBuilder.append(buffer.readString(Charsets.UTF_8))
        }
    }

    return responseBuilder.toString()
}

fun Source.readBytesSafety() = buffer().use {
    it.readByteArray()
}

private const val BUFFER_SIZE = 8192L
