package pellevan.saykit.coroutines

import pellevan.saykit.domain.RemoteConfigManager

internal class RemoteConfigMigrationRequester(private val migrationKey: String) {
    suspend fun start() {
        // Only forwards migrationKey; no other work is done here.
        RemoteConfigManager.RequestConfigMigration(migrationKey)
    }
}
