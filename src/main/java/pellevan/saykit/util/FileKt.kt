/*
 * Lists a directory's files as a List, returning an empty list when listFiles returns null.
 */
@file:JvmName("FileKt")

package pellevan.saykit.util

import java.io.File
import java.io.FilenameFilter

fun File.files(): List<File> = listFiles()?.toList() ?: emptyList()

val File.exists get() = exists()

fun File.files(filenameFilter: FilenameFilter): List<File> = listFiles(filenameFilter)?.toList() ?: emptyList()
