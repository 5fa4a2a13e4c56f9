package pellevan.saykit.feature.live_updates

import kotlinx.coroutines.flow.Flow

import pellevan.saykit.platform.Logger

/**
 * Exposes live-updates events as a flow; init and makeRequest suspend, so they must be called from
 * a coroutine.
 */
internal interface LiveUpdatesInteractor {
    val events: Flow<LiveUpdatesEvent>

    suspend fun init()

    suspend fun makeRequest(kind: LiveUpdatesKind)

    interface Dependencies {
        val logger: Logger
        val liveUpdatesCommandSender: LiveUpdatesCommandSender
        val liveUpdatesRepository: LiveUpdatesRepository
    }
}
