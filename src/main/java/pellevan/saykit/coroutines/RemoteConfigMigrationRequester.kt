package pellevan.saykit.coroutines

import pellevan.saykit.domain.RemoteConfigManager

internal class RemoteConfigMigrationRequester(private val sourceVersion: String) {
    suspend fun start() {
        // Only forwards sourceVersion; no other work is done here.
        RemoteConfigManager.RequestConfigMigration(sourceVersion)
    }
}
