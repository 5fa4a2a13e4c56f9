/*
 * Sends blocking OkHttp GET and JSON POST requests. Each request runs on a client built from the
 * shared default client, with one timeout applied to the call, connect, read and write phases. On
 * success, get and post return the open body source, so the caller must close it. On failure they
 * close the response and throw NetworkError with the status code and message. postWithResult
 * instead reads the whole body as text and closes the response itself. It returns Success with
 * that text, or Error carrying the text and the error when a failed response still has a readable
 * body.
 */
package pellevan.saykit.common

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Source
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.suspendReadUtf8StringSafety

internal class NetworkClientImpl(
    private val dependencies: NetworkClient.Dependencies
) : NetworkClient, NetworkClient.Dependencies by dependencies {
    @Throws(IOException::class)
    override fun get(url: HttpUrl, timeout: Duration): Source {
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        val okHttpClient = getOkHttpClient(timeout)
        val response = okHttpClient.newCall(request).execute()
        return when {
            response.isSuccessful -> {
                // The response stays open here, and the returned source holds the connection until
                // the caller closes it.
                response.body?.source() ?: throw NetworkError("Response body is null")
            }
            else -> {
                // Close failures are swallowed, so the NetworkError below is the one the caller
                // sees.
                try {
                    response.close()
                } catch (e: Throwable) {
                }
                throw NetworkError(
                    "code=${response.code}, message=${response.message}"
                )
            }
        }
    }

    @Throws(IOException::class)
    override fun post(url: HttpUrl, timeout: Duration, json: String): Source {
        val mediaType = "application/json".toMediaType()
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody(mediaType))
            .build()
        val okHttpClient = getOkHttpClient(timeout)
        val response = okHttpClient.newCall(request).execute()
        return when {
            response.isSuccessful -> {
                response.body?.source() ?: throw NetworkError("Response body is null")
            }
            else -> {
                try {
                    response.close()
                } catch (e: Throwable) {
                }
                throw NetworkError(
                    "code=${response.code}, message=${response.message}"
                )
            }
        }
    }

    override suspend fun postWithResult(url: HttpUrl, json: String, timeout: Duration): NetworkClient.Result {
        val mediaType = "application/json".toMediaType()
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody(mediaType))
            .build()
        val okHttpClient = getOkHttpClient(timeout)
        val response = okHttpClient.newCall(request).execute()

        return when {
            response.isSuccessful -> {
                // The body is read in full before closing, because the source cannot be read after
                // the response is closed.
                val responseBody = response.body?.source()?.suspendReadUtf8StringSafety()
                try {
                    response.close()
                } catch (e: Throwable) {
                }
                when (responseBody) {
                    // A successful status with no body is still treated as a failure.
                    null -> throw NetworkError("Response body is null")
                    else -> NetworkClient.Result.Success(responseBody)
                }
            }

            else -> {
                // The body is read as a best effort, and a read failure yields null instead of
                // replacing the HTTP error.
                val responseBody = readBodyString(response)
                try {
                    response.close()
                } catch (e: Throwable) {
                }

                val error = NetworkError("code=${response.code}, message=${response.message}")
                // With no body text the error is thrown, while a failed call with text, for
                // example a 400 with a JSON message, comes back as Error.
                when (responseBody) {
                    null -> throw error
                    else -> NetworkClient.Result.Error(responseBody, error)
                }
            }
        }
    }

    private fun getOkHttpClient(timeout: Duration) : OkHttpClient {
        // The timeout is truncated to whole seconds, so 1500 ms becomes 1 s. Anything under a
        // second gives 0, which OkHttp treats as no timeout.
        val seconds = timeout.inWholeSeconds
        return okHttpClientDefault.newBuilder()
            .callTimeout(seconds, TimeUnit.SECONDS)
            .connectTimeout(seconds, TimeUnit.SECONDS)
            .readTimeout(seconds, TimeUnit.SECONDS)
            .writeTimeout(seconds, TimeUnit.SECONDS)
            .build()
    }

    // Reads the body as a string, or null when it is missing or cannot be read.
    private suspend fun readBodyString(response: Response): String? {
        return try {
            // The early return inside try makes a missing body yield null, the same as a read
            // failure.
            val source = response.body?.source() ?: return null
            source.suspendReadUtf8StringSafety()
        } catch (e: Throwable) {
            null
        }
    }
}
