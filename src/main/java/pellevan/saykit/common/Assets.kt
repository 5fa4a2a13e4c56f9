/*
 * Declares reading a named asset as text, which may return null and may throw IOException.
 */
package pellevan.saykit.common

import android.content.Context
import java.io.IOException

internal interface Assets {
    @Throws(IOException::class)
    fun read(name: String): String?

    interface Dependencies {
        val context: Context
    }
}
