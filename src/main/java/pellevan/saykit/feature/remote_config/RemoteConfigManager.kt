/*
 * Adapts the static domain RemoteConfigManager to an injectable interface. Each property and
 * method of the returned object forwards to that domain singleton, except requestConfigMigration,
 * which starts a RemoteConfigMigrationRequester in a coroutine. Because the state lives in the
 * domain object, every instance made by this factory sees and changes the same config,
 * initialization flag and callback.
 */
package pellevan.saykit.feature.remote_config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pellevan.saykit.SayKitRemoteConfigUpdatedCallback
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.coroutines.RemoteConfigMigrationRequester
import pellevan.saykit.data.RemoteConfig

internal fun RemoteConfigManager(
    dependencies: RemoteConfigManager.Dependencies,
): RemoteConfigManager {
    // Delegating Dependencies to the argument makes coroutineScopeWork a member of this object,
    // which is how requestConfigMigration reaches its scope.
    return object : RemoteConfigManager, RemoteConfigManager.Dependencies by dependencies {
        /**
         * These getters read the domain object on every access, so callers get its current values,
         * not a snapshot taken when the adapter was built.
         */
        override val cachePath: String
            get() = pellevan.saykit.domain.RemoteConfigManager.GetCachePath()

        override val loadedFromNetwork: Boolean
            get() = pellevan.saykit.domain.RemoteConfigManager.loadedFromNetwork

        override val remoteConfig: RemoteConfig
            get() = pellevan.saykit.domain.RemoteConfigManager.config

        override suspend fun initLocalConfig(
            appKey: String,
            version: String,
        ) {
            pellevan.saykit.domain.RemoteConfigManager.InitializeLocalConfig(appKey, version)
        }

        override fun isInitialized(): Boolean {
            return pellevan.saykit.domain.RemoteConfigManager.initialized
        }

        override suspend fun loadFromAttribution() {
            pellevan.saykit.domain.RemoteConfigManager.loadFromAttribution()
        }

        override suspend fun loadFromInit() {
            pellevan.saykit.domain.RemoteConfigManager.loadFromInit()
        }

        override fun requestConfigMigration(
            sourceVersion: String,
        ) {
            // The call returns as soon as the coroutine is launched, and the migration's
            // completion or any failure is not reported back to the caller.
            coroutineScopeWork.launch {
                RemoteConfigMigrationRequester(sourceVersion).start()
            }
        }

        override fun requestManualConfigUpdate(): Boolean {
            return pellevan.saykit.domain.RemoteConfigManager.RequestManualConfigUpdate()
        }

        /**
         * needsCallInInit and the callback, which may be null, go to the domain object unchanged.
         */
        override fun setRemoteConfigUpdatedCallback(
            needsCallInInit: Boolean,
            callback: SayKitRemoteConfigUpdatedCallback?,
        ) {
            pellevan.saykit.domain.RemoteConfigManager.setRemoteConfigUpdatedCallback(needsCallInInit, callback)
        }
    }
}

internal interface RemoteConfigManager {

    val cachePath: String

    val loadedFromNetwork: Boolean

    val remoteConfig: RemoteConfig

    suspend fun initLocalConfig(
        appKey: String,
        version: String,
    )

    fun isInitialized(): Boolean

    suspend fun loadFromAttribution()

    suspend fun loadFromInit()

    fun requestConfigMigration(
        sourceVersion: String,
    )

    fun requestManualConfigUpdate(): Boolean

    fun setRemoteConfigUpdatedCallback(
        needsCallInInit: Boolean,
        callback: SayKitRemoteConfigUpdatedCallback?,
    )

    interface Dependencies {
        val coroutineContexts: CoroutineContexts
        val coroutineScopeWork: CoroutineScope
    }
}
