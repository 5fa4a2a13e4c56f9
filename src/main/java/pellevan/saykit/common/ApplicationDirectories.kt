/*
 * Declares application directories derived from a context; the external files directory is
 * nullable, while the internal and shared preferences ones are not.
 */
package pellevan.saykit.common

import android.content.Context
import java.io.File

internal interface ApplicationDirectories {
    val filesExternal: File?
    val filesInternal: File
    val sharedPreferences: File

    interface Dependencies {
        val context: Context
    }
}
