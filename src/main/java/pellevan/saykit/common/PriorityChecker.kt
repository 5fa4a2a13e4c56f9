/*
 * Decides whether an event name is a priority event, either by exact match in a fixed list or by a
 * fixed prefix.
 */
package pellevan.saykit.common

private val PRIORITY_EVENTS = arrayOf(
    "bonus_level_completed",
    "bonus_level_failed",
    "bonus_level_started",
    "level_completed",
    "level_failed",
    "level_started",
    "app_start",
    "crash_report",
    "interstitial_imp",
    "rewarded_imp",
    "iap_android",
    "unity_engine",
)

private val PRIORITY_PREFIXES = arrayOf(
    "imp_",
    "ltv_",
)

internal interface PriorityChecker {

    fun isPriorityEvent(eventName: String): Boolean
}

internal fun PriorityChecker(): PriorityChecker = object : PriorityChecker {

    override fun isPriorityEvent(eventName: String): Boolean {
        // The match is case-sensitive. "imp_banner" passes by prefix, "level_started" passes
        // exactly, and "level_started_2" fails.
        return eventName in PRIORITY_EVENTS
                || PRIORITY_PREFIXES.any { eventName.startsWith(it) }
    }
}
