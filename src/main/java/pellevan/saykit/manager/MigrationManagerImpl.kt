/*
 * Moves SayKit's stored files from the internal files directory, and the external one when it
 * exists, into the directory given by storageFile. A storage version in shared preferences keeps
 * the copy from running more than once. migrateIfNeeded is synchronized: at version 0 it copies
 * three files, tracks Success or Error, deletes the old files only on full success and then
 * records version 1. Every call that returns normally sets migrationDone, and waitMigration relies
 * on that flag.
 */
package pellevan.saykit.manager

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

import okio.buffer
import okio.sink
import okio.source

import pellevan.saykit.util.exists
import pellevan.saykit.util.files

/**
 * When this key is absent, the version reads as VERSION_0. A fresh install therefore runs the
 * migration once, finds no files, counts each as migrated and reports Success.
 */
private const val KEY_STORAGE_VERSION = "storage_version"
private const val VERSION_0 = 0
private const val VERSION_1 = 1

internal class MigrationManagerImpl(private val dependencies: MigrationManager.Dependencies) : MigrationManager, MigrationManager.Dependencies by dependencies {
    /**
     * Stays false until migrateIfNeeded first completes in this process. waitMigration checks it
     * and suspends on it.
     */
    private val migrationDone = MutableStateFlow(false)
    /**
     * Read only once, at construction. After that only migrateIfNeeded changes it, together with
     * the stored preference.
     */
    private var storageVersion: Int = sharedPreferencesSayKit.getInt(KEY_STORAGE_VERSION, VERSION_0)

    /**
     * Callers are serialized, so a second caller waits for the first. It then sees storageVersion
     * 1 and only sets the flag.
     */
    @Synchronized
    override fun migrateIfNeeded() {
        if (storageVersion == VERSION_0) {
            logger.logDebug("[MigrationManager][migrateFrom0To1]")
            // The storageFile value serves as the destination directory for all three copies.
            val storageFile = storageFile.value
            val sourceDir = applicationDirectories.filesInternal
            val externalSourceDir = applicationDirectories.filesExternal

            val isStorageFileMigrated = migrateFile(storageFile, sourceDir, externalSourceDir, "storage.json", "saykit.json")
            val isConversionLogMigrated = migrateFile(storageFile, sourceDir, externalSourceDir, "conversions.json", "saykit_conversion_log.txt")
            val isImpressionLogMigrated = migrateFile(storageFile, sourceDir, externalSourceDir, "impressions.json", "saykit_impression_log.txt")

            // Example: if only the conversion-log copy fails, this is false, Error is tracked and
            // no old file is deleted.
            val isMigrated = isStorageFileMigrated && isConversionLogMigrated && isImpressionLogMigrated
            val migrationResult: String = if (isMigrated) {
                "[MigrationManager][migrateFrom0To1] Success"
            } else {
                "[MigrationManager][migrateFrom0To1] Error"
            }
            eventsTracker.trackDelayed("sk_info", migrationResult)

            // Files whose names start with saykit are deleted only when every copy succeeded, so a
            // failed copy loses no data.
            if (isMigrated) {
                deleteOldFiles(sourceDir)
                externalSourceDir?.let { deleteOldFiles(it) }
            }

            // Version 1 is recorded even after an Error, so later launches do not retry the copy,
            // and the old files stay where they are.
            storageVersion = VERSION_1
            // apply updates the preferences in memory at once and writes to disk in the
            // background.
            sharedPreferencesSayKit
                .edit()
                .putInt(KEY_STORAGE_VERSION, VERSION_1)
                .apply()
        }

        // Migrations are done
        migrationDone.value = true
    }

    // Copies the newer of the external and internal source files; true when there is nothing to copy
    private fun migrateFile(
        destinationDir: File,
        sourceDirInternal: File,
        sourceDirExternal: File?,
        destinationFileName: String,
        sourceFileName: String
    ): Boolean {
        // Stays true when neither source file exists, so a missing file does not count as a
        // failure.
        var result = true
        val destinationFile = File(destinationDir, destinationFileName)

        // The external copy counts only when the external directory is non-null and the file
        // exists in it.
        val externalDirFile = sourceDirExternal?.let { File(it, sourceFileName).takeIf { file -> file.exists } }
        val internalDirFile = File(sourceDirInternal, sourceFileName).takeIf { it.exists }

        if (externalDirFile != null) {
            if (internalDirFile != null) {
                val externalDirLastModified = externalDirFile.lastModified()
                val internalDirLastModified = internalDirFile.lastModified()
                // Example: external modified at 2000 ms and internal at 1000 ms copies the
                // external file. Equal times copy nothing.
                result = when {
                    externalDirLastModified > internalDirLastModified -> {
                        copyFile(externalDirFile, destinationFile)
                    }

                    internalDirLastModified > externalDirLastModified -> {
                        copyFile(internalDirFile, destinationFile)
                    }

                    else -> {
                        // Identical timestamps leave no way to choose, so this returns false. That
                        // makes the whole migration an Error and keeps the old files.
                        val message = "[MigrationManager] Files have the same timestamp"
                        logger.logWarning(message)
                        eventsTracker.trackDelayed("sk_warning", message)
                        false
                    }
                }
            } else {
                result = copyFile(externalDirFile, destinationFile)
            }
        } else if (internalDirFile != null) {
            result = copyFile(internalDirFile, destinationFile)
        }

        return result
    }

    /**
     * Fast path when the flag is already set. Otherwise it runs the migration on the caller's
     * thread, waiting on the lock if needed. Because migrateIfNeeded sets the flag before it
     * returns normally, first then completes at once.
     */
    override suspend fun waitMigration() {
        if (!migrationDone.value) {
            migrateIfNeeded()
            migrationDone.first { it }
        }
    }

    /**
     * Returns true only when the whole source was written. Any Throwable is logged, tracked, sent
     * to Crashlytics and turned into false.
     */
    private fun copyFile(sourceFile: File, destinationFile: File): Boolean {
        return try {
            // The source is opened before the destination is touched, so an unreadable source
            // fails without creating an empty destination file.
            sourceFile.source().use { source ->
                destinationFile.parentFile?.mkdirs()
                // The return value is ignored. The sink opened next with append false replaces any
                // content already there.
                destinationFile.createNewFile()
                destinationFile.sink(false).buffer().use { sink ->
                    sink.writeAll(source)
                }
            }
            true
        } catch (error: Throwable) {
            val message = "[MigrationManager] Failed to copy the file (${sourceFile.path} --> ${destinationFile.path})"
            logger.logError(message, error)
            eventsTracker.trackDelayed("sk_exception", message, error.message)
            firebaseCrashlyticsWrapper.recordException(error)
            false
        }
    }

    private companion object {
        /**
         * Deletes every entry whose name starts with saykit, which covers all three source names.
         * Results of delete are ignored.
         */
        fun deleteOldFiles(directory: File) {
            directory.files { _, filename ->
                filename.startsWith("saykit")
            }.forEach(File::delete)
        }
    }
}
