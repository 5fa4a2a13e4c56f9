package pellevan.saykit.data

/**
 * Answer of the config migration request; reloadConfig 1 asks for the config to be fetched again.
 */
internal class ConfigMigrationResponseData(
    val reloadConfig: Int = 0,
)
