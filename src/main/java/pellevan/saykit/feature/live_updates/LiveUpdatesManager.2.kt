package pellevan.saykit.feature.live_updates

/**
 * Callers get the interface type, and the implementation class stays internal.
 */
fun LiveUpdatesManager(dependencies: LiveUpdatesManager.Dependencies): LiveUpdatesManager {
    return LiveUpdatesManagerImpl(dependencies)
}
