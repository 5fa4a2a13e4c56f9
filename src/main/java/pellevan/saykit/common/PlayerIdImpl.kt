/*
 * Keeps the player id, read from storage and logged at construction. update ignores null, and a
 * different id replaces the value, is persisted and is tracked along with the previous id.
 */
package pellevan.saykit.common

internal class PlayerIdImpl(
    private val dependencies: PlayerId.Dependencies
) : PlayerId, PlayerId.Dependencies by dependencies {
    override var value: String? = loadPlayerId()
        private set

    private fun loadPlayerId() : String? {
        return storage.playerId.also { playerId ->
            logger.logDebug("[PlayerId] playerId=${playerId}")
        }
    }

    override fun update(playerId: String?) {
        logger.logDebug("[PlayerId][update] playerId=${playerId}")
        // Null cannot clear a stored id.
        playerId ?: return
        val oldValue = this.value
        if (playerId != oldValue) {
            this.value = playerId
            storage.playerId = playerId
            eventsTracker.track("update_player_id", paramString1 = playerId, paramString2 = oldValue)
        }
    }
}
