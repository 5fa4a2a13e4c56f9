/*
 * Updates SayKit's player id after passing it through trimOrNullIfBlank, then calls
 * userId.update().
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

class UpdatePlayerIdAction(
    private val playerId: String?
) {
    suspend fun run() {
        SayKit.playerId.update(playerId.trimOrNullIfBlank)
        SayKit.userId.update()
    }
}
