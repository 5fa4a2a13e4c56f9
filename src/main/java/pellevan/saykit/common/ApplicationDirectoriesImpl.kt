/*
 * Resolves the external files, internal files and shared_prefs directories through the delegated
 * context and creates each of them when the object is built.
 */
package pellevan.saykit.common

import java.io.File

internal class ApplicationDirectoriesImpl(
    dependencies: ApplicationDirectories.Dependencies,
) : ApplicationDirectories,
    ApplicationDirectories.Dependencies by dependencies
{
    override val filesExternal: File? = with(context) {
        getExternalFilesDir(null)
    }

    override val filesInternal: File = with(context) {
        filesDir
    }

    // Derived as a sibling of filesInternal under its parent directory, not inside it.
    override val sharedPreferences: File = File(filesInternal.parentFile, "shared_prefs")

    init {
        // getExternalFilesDir returns null when shared storage is unavailable, so this creation
        // step is skipped then.
        filesExternal?.mkdirs()
        filesInternal.mkdirs()
        sharedPreferences.mkdirs()
    }
}
