package pellevan.shared.common

import java.security.MessageDigest

/**
 * The MD5 of the UTF-8 bytes as 32 lowercase hex digits, e.g. "" gives
 * "d41d8cd98f00b204e9800998ecf8427e".
 */
class Md5Generator {
    fun generate(value: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
        return digest.joinToString(separator = "") { "%02x".format(it) }
    }
}
