package pellevan.saykit.common

import pellevan.saykit.platform.Logger

internal interface JwtParser {
    interface Dependencies {
        val logger: Logger
    }

    /**
     * The result is nullable, so callers must handle parse yielding no string.
     */
    fun parse(data: String): String?
}
