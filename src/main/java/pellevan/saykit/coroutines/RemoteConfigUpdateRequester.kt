/*
 * Requests a remote config update, then invokes the config-updated callback, in that order.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.domain.RemoteConfigManager

internal class RemoteConfigUpdateRequester {
    suspend fun start() {
        RemoteConfigManager.requestRemoteConfigUpdate()
        RemoteConfigManager.callRemoteConfigUpdatedCallback()
    }
}
