package pellevan.shared.core

import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Holds the catalogue content: the text served at the init URL, a JSON object such as
 * {"placements":{"shop":{"title":"Shop","items":[{"id":"gems","title":"Gems","text":"100 gems",
 * "url":"https://…"}]}}}. It is fetched with a plain GET off the caller's thread and, when the
 * cache is kept, also written to a file that the next launch reads first.
 */
object SdkCore {
    private const val TAG = "SdkCore"
    private const val CACHE_FILE_NAME = "pellevan_catalogue.json"

    /**
     * True once content is held, from the cache file or from the network.
     */
    @Volatile
    var isInitialized: Boolean = false
        private set

    @Volatile
    var content: String? = null
        private set

    private val okHttpClient by lazy { OkHttpClient() }

    // One daemon worker, so the fetches of repeated initialize calls finish in call order and never
    // keep the process alive.
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "pellevan-catalogue").apply { isDaemon = true } }

    fun initialize(context: Context, url: String, saveCache: Boolean) {
        val appContext = context.applicationContext
        if (saveCache) {
            restoreCache(appContext)
        } else {
            // Without the cache no earlier content may be shown, so the file goes too.
            cacheFile(appContext).delete()
        }
        executor.execute {
            try {
                val body = fetch(url)
                content = body
                isInitialized = true
                if (saveCache) {
                    cacheFile(appContext).writeText(body, Charsets.UTF_8)
                }
            } catch (t: Throwable) {
                // A failed fetch keeps whatever content is already held.
                Log.w(TAG, "[initialize] url=$url", t)
            }
        }
    }

    /**
     * Reads the cache file when no content is held yet. A missing or unreadable file changes
     * nothing.
     */
    fun restoreCache(context: Context) {
        if (content != null) return
        val cached = runCatching { cacheFile(context.applicationContext).readText(Charsets.UTF_8) }.getOrNull()
        if (!cached.isNullOrBlank()) {
            content = cached
            isInitialized = true
        }
    }

    private fun fetch(url: String): String {
        val request = Request.Builder().url(url).get().build()
        return okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code}")
            }
            response.body?.string() ?: throw IOException("empty body")
        }
    }

    private fun cacheFile(context: Context) = File(context.cacheDir, CACHE_FILE_NAME)
}
