/*
 * Factory that returns a BrotliStringConverter typed as the BrotliConverter interface.
 */
package pellevan.saykit.common

import pellevan.saykit.coroutines.BrotliStringConverter

internal fun BrotliConverter(): BrotliConverter =
    BrotliStringConverter()
