/*
 * Revokes consent through SayKit's global consent manager as a suspend call.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.SayKit

class ConsentRevokeAction() {
    suspend fun run() = SayKit.consentManager.revoke()
}
