/*
 * Implements FileManager with okio sources and sinks and the project's UTF-8 read and write
 * helpers.
 */
package pellevan.saykit.common

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.sink
import okio.source
import pellevan.saykit.util.exists
import pellevan.saykit.util.readUtf8StringSafety
import pellevan.saykit.util.writeUtf8StringSafety

internal fun FileManager(): FileManager = object : FileManager {
    @Throws(FileNotFoundException::class)
    override fun read(file: File): String? {
        // A missing file reads as null rather than throwing.
        if (!file.exists) return null
        return file.source().readUtf8StringSafety()
    }

    @Throws(IOException::class)
    override fun write(file: File, data: String) {
        if (!file.exists) file.createNewFile()
        // sink(false) opens the file without appending, so its old contents are replaced by data.
        file.sink(false).writeUtf8StringSafety(data)
    }
}
