package pellevan.saykit.manager

private const val KEY_STORAGE_VERSION = "storage_version"
private const val VERSION_0 = 0
private const val VERSION_1 = 1

/**
 * Returns MigrationManagerImpl. The stored version is read once, when the instance is created.
 */
internal fun MigrationManager(dependencies: MigrationManager.Dependencies): MigrationManager {
    return MigrationManagerImpl(dependencies)
}
