/*
 * Declares converting a byte array to a string, a call that may throw IOException.
 */
package pellevan.saykit.common

import java.io.IOException

internal interface BrotliConverter {
    @Throws(IOException::class)
    fun convert(byteArray: ByteArray): String
}
