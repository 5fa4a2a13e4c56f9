package pellevan.saykit.common

internal const val SECRET = "YOUR_JWT_SECRET"

/**
 * Delegates everything to JwtParserImpl, passing only the logger dependency.
 */
internal fun JwtParser(dependencies: JwtParser.Dependencies): JwtParser {
    return JwtParserImpl(dependencies)
}
