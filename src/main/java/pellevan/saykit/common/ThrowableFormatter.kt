/*
 * Turns a throwable into its localized message or its full stack-trace text, each cut to at most
 * MAX_LENGTH characters.
 */
package pellevan.saykit.common

private const val MAX_LENGTH = 3000

internal interface ThrowableFormatter {
    fun getMessage(throwable: Throwable): String
    fun getStackTrace(throwable: Throwable): String
}

internal fun ThrowableFormatter(): ThrowableFormatter =
    object : ThrowableFormatter {
        // Keeps the leading MAX_LENGTH characters. A 5000-character trace becomes 3000 characters,
        // and shorter strings are returned unchanged.
        private fun String.substringIfNeeded() =
            if (length > MAX_LENGTH) substring(0, MAX_LENGTH) else this

        // A null localizedMessage becomes an empty string before trimming.
        override fun getMessage(throwable: Throwable): String =
            throwable.localizedMessage.orEmpty().substringIfNeeded()

        override fun getStackTrace(throwable: Throwable): String =
            throwable.stackTraceToString().substringIfNeeded()
    }
