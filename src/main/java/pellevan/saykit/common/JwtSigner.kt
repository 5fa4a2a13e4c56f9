package pellevan.saykit.common

import pellevan.saykit.platform.Logger

internal interface JwtSigner {
    interface Dependencies {
        val logger: Logger
    }

    /**
     * The result is nullable, so callers must handle sign yielding no string.
     */
    fun sign(data: String): String?
}
