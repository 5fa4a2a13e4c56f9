/*
 * Factory function returning a MigrationManagerImpl typed as the MigrationManager interface.
 */
package pellevan.saykit.manager

internal fun MigrationManager(dependencies: MigrationManager.Dependencies): MigrationManager {
    return MigrationManagerImpl(dependencies)
}
