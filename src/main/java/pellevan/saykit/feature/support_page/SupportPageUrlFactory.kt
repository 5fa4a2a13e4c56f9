package pellevan.saykit.feature.support_page

import pellevan.saykit.platform.Logger

internal interface SupportPageUrlFactory {
    interface Dependencies {
        val logger: Logger
    }

    /**
     * Turns the token from jwtSigner.sign into the URL that SupportPage opens.
     */
    fun create(token: String?): String
}
