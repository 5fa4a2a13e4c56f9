/*
 * Supplies GzipConverter through GzipStringConverter from the coroutines package.
 */
package pellevan.saykit.common

import pellevan.saykit.coroutines.GzipStringConverter

internal fun GzipConverter(): GzipConverter = GzipStringConverter()
