/*
 * Names three preference files (default, SayKit and Unity), and the factory passes its app-info
 * dependencies to SharedPreferencesNamesImpl.
 */
package pellevan.saykit.common

import pellevan.shared.common.AppInfo

internal interface SharedPreferencesNames {
    val default: String
    val sayKit: String
    val unity: String

    interface Dependencies {
        val appInfo: AppInfo
    }
}

internal fun SharedPreferencesNames(dependencies: SharedPreferencesNames.Dependencies): SharedPreferencesNames =
    SharedPreferencesNamesImpl(dependencies)
