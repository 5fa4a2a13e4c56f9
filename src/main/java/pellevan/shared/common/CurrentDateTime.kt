package pellevan.shared.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import pellevan.shared.platform.CurrentDuration

/**
 * The current time as text: value in UTC, valueWithTimezone in the device's zone with its offset.
 */
interface CurrentDateTime {
    val value: String

    /**
     * For example "2024-10-03 15:04:05 +0300"; null when the local time cannot be formatted.
     */
    val valueWithTimezone: String?

    interface Dependencies {
        val currentDuration: CurrentDuration
        val dateTimeFormatter: DateTimeFormatter
    }
}

fun CurrentDateTime(dependencies: CurrentDateTime.Dependencies): CurrentDateTime = object : CurrentDateTime, CurrentDateTime.Dependencies by dependencies {
    override val value: String
        get() = dateTimeFormatter.format(currentDuration.value)

    override val valueWithTimezone: String?
        get() = runCatching {
            // The default time zone is read on each call, so a zone change applies at once.
            SimpleDateFormat("${DateTimeFormatter.PATTERN} Z", Locale.US)
                .format(Date(currentDuration.value.inWholeMilliseconds))
        }.getOrNull()
}
