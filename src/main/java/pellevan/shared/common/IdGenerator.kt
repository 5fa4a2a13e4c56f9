package pellevan.shared.common

import java.security.SecureRandom

/**
 * Makes random ids of lowercase letters and digits, e.g. generate(16) gives "k3v9x0q1m2a8z7w4".
 */
class IdGenerator {
    private val random = SecureRandom()

    fun generate(length: Int): String {
        val builder = StringBuilder(length)
        repeat(length) {
            builder.append(ALPHABET[random.nextInt(ALPHABET.length)])
        }
        return builder.toString()
    }

    private companion object {
        const val ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789"
    }
}
