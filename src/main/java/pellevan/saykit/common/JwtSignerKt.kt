package pellevan.saykit.common

internal const val SECRET = "YOUR_JWT_SECRET"

/**
 * Delegates everything to JwtSignerImpl, passing only the logger dependency.
 */
internal fun JwtSigner(dependencies: JwtSigner.Dependencies): JwtSigner {
    return JwtSignerImpl(dependencies)
}
