@file:JvmName("OkHttpClientBuilderKt")

package pellevan.shared.util

import java.util.concurrent.TimeUnit
import kotlin.time.Duration

import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

/**
 * The same limit for connecting, reading and writing.
 */
fun OkHttpClient.Builder.timeouts(duration: Duration): OkHttpClient.Builder {
    val millis = duration.inWholeMilliseconds
    return connectTimeout(millis, TimeUnit.MILLISECONDS)
        .readTimeout(millis, TimeUnit.MILLISECONDS)
        .writeTimeout(millis, TimeUnit.MILLISECONDS)
}

/**
 * Pins one public key ("sha256/<base64>") for the host.
 */
fun OkHttpClient.Builder.certificatePinner(host: String, pin: String): OkHttpClient.Builder =
    certificatePinner(CertificatePinner.Builder().add(host, pin).build())
