/*
 * Declares the TikTok integration: init must finish its setup before trackLevelStarted sends
 * anything, using the Android context, coroutine contexts and remote config.
 */
package pellevan.saykit.feature.tiktok

import android.content.Context

import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.feature.remote_config.RemoteConfigManager

internal interface TikTokSdk {
    interface Dependencies {
        val context: Context
        val coroutineContexts: CoroutineContexts
        val remoteConfigManager: RemoteConfigManager
    }

    suspend fun init()
    fun trackLevelStarted()
}
