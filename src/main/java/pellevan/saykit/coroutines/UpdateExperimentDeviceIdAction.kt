/*
 * Updates SayKit's experiment device id with the given id after passing it through
 * trimOrNullIfBlank.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

class UpdateExperimentDeviceIdAction(
    private val id: String?
) {
    suspend fun run() {
        SayKit.experimentDeviceId.update(id.trimOrNullIfBlank)
    }
}
