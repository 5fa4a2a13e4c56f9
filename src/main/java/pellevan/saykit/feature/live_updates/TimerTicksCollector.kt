package pellevan.saykit.feature.live_updates

import pellevan.saykit.coroutines.TickCollector

/**
 * run keeps suspending for as long as ticks are collected, so it ends only by cancellation.
 */
internal class TimerTicksCollector(private val manager: LiveUpdatesManagerImpl) {

    suspend fun run() {
        manager.liveUpdatesTimer.ticks.collect(TickCollector(manager))
    }
}
