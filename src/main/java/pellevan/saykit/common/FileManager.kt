/*
 * Declares reading a file's text, which may be null, and writing a string to a file.
 */
package pellevan.saykit.common

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

internal interface FileManager {
    @Throws(FileNotFoundException::class)
    fun read(file: File): String?

    @Throws(IOException::class)
    fun write(file: File, data: String)
}
