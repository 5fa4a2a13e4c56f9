/*
 * Abstracts HTTP calls over OkHttp: get and post return the response as an okio Source, while
 * postWithResult suspends and wraps the outcome in Result.
 */
package pellevan.saykit.common

import kotlin.time.Duration
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okio.Source
import pellevan.saykit.util.NetworkError

internal interface NetworkClient {

    fun get(url: HttpUrl, timeout: Duration) : Source

    fun post(url: HttpUrl, timeout: Duration, json: String) : Source

    /**
     * The parameter order differs from post: json comes before timeout here.
     */
    suspend fun postWithResult(url: HttpUrl, json: String, timeout: Duration) : Result

    sealed interface Result {
        val body: String?

        class Success(override val body: String?) : Result
        /**
         * An error may still carry a response body, and its throwable may be null.
         */
        class Error(override val body: String?, val throwable: NetworkError?) : Result
    }

    interface Dependencies {
        val okHttpClientDefault: OkHttpClient
    }
}

internal fun NetworkClient(
    dependencies: NetworkClient.Dependencies,
): NetworkClient = NetworkClientImpl(dependencies)
