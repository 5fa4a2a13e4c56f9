package pellevan.saykit.common

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs the JSON payload as an HS256 JWT with SECRET: base64url(header).base64url(payload) followed
 * by the base64url HMAC-SHA256 of those two parts. Gives null, logged, if signing fails.
 */
internal class JwtSignerImpl(
    dependencies: JwtSigner.Dependencies,
) : JwtSigner, JwtSigner.Dependencies by dependencies {

    private fun encode(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    override fun sign(data: String): String? {
        return try {
            val header = encode("""{"alg":"HS256","typ":"JWT"}""".toByteArray(Charsets.UTF_8))
            val payload = encode(data.toByteArray(Charsets.UTF_8))
            val signingInput = "$header.$payload"
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(SECRET.toByteArray(Charsets.UTF_8), "HmacSHA256"))
            val signature = encode(mac.doFinal(signingInput.toByteArray(Charsets.UTF_8)))
            "$signingInput.$signature"
        } catch (e: Throwable) {
            logger.logError("[JwtSigner][sign]", e)
            null
        }
    }
}
