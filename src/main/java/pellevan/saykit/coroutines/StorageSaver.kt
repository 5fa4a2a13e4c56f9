package pellevan.saykit.coroutines

import pellevan.saykit.domain.Storage

internal class StorageSaver {
    /**
     * Waits for migration, then writes the serialized storage data to the file.
     */
    suspend fun save() {
        // Storage data is gathered only after migration has finished.
        Storage.migrationManager.waitMigration()
        val data = Storage.createStorageData()
        // A failed serialization writes nothing and leaves the existing file untouched.
        val json = Storage.serializeData(data) ?: return
        Storage.writeFile(json)
    }
}
