/*
 * Writes one int to PlayerPrefs' SharedPreferences, where apply updates memory at once and saves
 * to disk in the background.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.unity.PlayerPrefs

class SaveIntPrefAction(
    private val key: String, 
    private val value: Int
) {
    suspend fun run() =
        PlayerPrefs.sharedPreferences.edit().putInt(key, value).apply()
}
