/*
 * Declares a conversion from a byte array to a string.
 */
package pellevan.saykit.common

internal interface GzipConverter {
    fun convert(byteArray: ByteArray): String
}
