package pellevan.shared.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration

/**
 * Formats a time since the Unix epoch as "yyyy-MM-dd HH:mm:ss" in UTC, e.g. 0 gives
 * "1970-01-01 00:00:00".
 */
class DateTimeFormatter {

    // Java callers use this name. SimpleDateFormat is not thread-safe, so each call makes its own.
    @JvmName("format")
    fun format(duration: Duration): String {
        val format = SimpleDateFormat(PATTERN, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(duration.inWholeMilliseconds))
    }

    internal companion object {
        const val PATTERN = "yyyy-MM-dd HH:mm:ss"
    }
}
