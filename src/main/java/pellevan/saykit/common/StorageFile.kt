/*
 * Provides a SayKit directory inside the app's internal files directory and creates it with mkdirs
 * when the object is built.
 */
package pellevan.saykit.common

import java.io.File

internal interface StorageFile {
    val value: File

    interface Dependencies {
        val applicationDirectories: ApplicationDirectories
    }
}

internal fun StorageFile(dependencies: StorageFile.Dependencies): StorageFile =
    object : StorageFile, StorageFile.Dependencies by dependencies {
        override val value: File = File(applicationDirectories.filesInternal, "SayKit").apply {
            mkdirs()
        }
    }
