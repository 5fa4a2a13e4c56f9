package pellevan.saykit.common

internal class SharedPreferencesNamesImpl(
    dependencies: SharedPreferencesNames.Dependencies,
) : SharedPreferencesNames, SharedPreferencesNames.Dependencies by dependencies {
    // The name Android gives an app's default preferences.
    override val default: String
        get() = "${appInfo.packageName}_preferences"

    override val sayKit: String
        get() = "${appInfo.packageName}.saykit"

    // The file Unity keeps its PlayerPrefs in, so the game and this code share values.
    override val unity: String
        get() = "${appInfo.packageName}.v2.playerprefs"
}
