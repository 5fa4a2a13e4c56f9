/*
 * Sends memory events: total_memory goes out only on the first track() call of an instance, and
 * free_memory goes out on every call.
 */
package pellevan.saykit.common

internal interface MemoryTracker {

    fun track()

    interface Dependencies {
        val eventsTracker: EventsTracker
        val memoryInfo: MemoryInfo
    }
}

internal fun MemoryTracker(
    dependencies: MemoryTracker.Dependencies,
): MemoryTracker = object : MemoryTracker, MemoryTracker.Dependencies by dependencies {

    private var totalMemoryTracked = false

    override fun track() {
        if (!totalMemoryTracked) {
            // The flag is set before the event is sent, so total_memory is reported at most once
            // per instance.
            totalMemoryTracked = true
            eventsTracker.track(
                event = "total_memory",
                paramInt1 = memoryInfo.total,
            )
        }
        eventsTracker.track(
            event = "free_memory",
            paramInt1 = memoryInfo.free,
        )
    }
}
