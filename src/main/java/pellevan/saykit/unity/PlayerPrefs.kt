/*
 * Keeps key/value settings in an in-memory map that is loaded once from SharedPreferences. Reads
 * are answered from the map, and each change goes to both the map and storage. A setter updates
 * the map while holding the object's lock, then launches the SharedPreferences write on a
 * single-work coroutine context in the global scope, so the caller does not wait on storage.
 * Getters return 0, 0f or an empty string when a key is absent.
 */
package pellevan.saykit.unity

import android.content.SharedPreferences

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import pellevan.saykit.ServiceLocator
import pellevan.saykit.common.CoroutineContexts

object PlayerPrefs {

    private val coroutineContexts: CoroutineContexts by ServiceLocator.coroutineContexts
    private val coroutineScopeGlobal: CoroutineScope by ServiceLocator.coroutineScopeGlobal
    val sharedPreferences: SharedPreferences by ServiceLocator.sharedPreferencesUnity

    private val singleWorkCoroutineContext: CoroutineContext = coroutineContexts.createSingleWork()

    /**
     * The snapshot is taken the first time PlayerPrefs is accessed, so the getters do not see
     * changes made directly to sharedPreferences afterwards.
     */
    private val mutableMap: MutableMap<String, Any?> = sharedPreferences.all.toMutableMap()

    @Synchronized
    fun SetString(key: String, value: String) {
        mutableMap[key] = value

        coroutineScopeGlobal.launch(context = singleWorkCoroutineContext) {
            sharedPreferences.edit().putString(key, value).apply()
        }
    }

    @Synchronized
    fun SetInt(key: String, value: Int) {
        mutableMap[key] = value

        coroutineScopeGlobal.launch(context = singleWorkCoroutineContext) {
            sharedPreferences.edit().putInt(key, value).apply()
        }
    }

    @Synchronized
    fun SetFloat(key: String, value: Float) {
        mutableMap[key] = value

        coroutineScopeGlobal.launch(context = singleWorkCoroutineContext) {
            sharedPreferences.edit().putFloat(key, value).apply()
        }
    }

    @Synchronized
    fun GetFloat(key: String): Float {
        return mutableMap[key] as Float? ?: 0f
    }

    @Synchronized
    fun GetInt(key: String): Int {
        return mutableMap[key] as Int? ?: 0
    }

    @Synchronized
    fun GetString(key: String): String {
        return mutableMap[key] as String? ?: ""
    }
}
