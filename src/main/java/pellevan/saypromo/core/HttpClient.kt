package pellevan.saypromo.core

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches texts with a plain GET, off the caller's thread, through its own OkHttpClient.
 */
class HttpClient {

    private val okHttpClient = OkHttpClient()

    /**
     * The response body. A status other than 2xx, or an empty body (the ad server answers 204 when
     * it has no ad), fails with IOException.
     */
    suspend fun fetch(url: HttpUrl): String = withContext(Dispatchers.IO) {
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful || body.isEmpty()) {
                throw IOException("HTTP ${response.code} for ${url.host}${url.encodedPath}")
            }
            body
        }
    }
}
