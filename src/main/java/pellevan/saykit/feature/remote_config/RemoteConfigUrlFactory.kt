/*
 * Declares a factory whose createUrl takes no arguments and returns an OkHttp HttpUrl. Anything
 * the URL depends on therefore comes from the LocalConfig and RandomValue bundle that the
 * top-level function passes to RemoteConfigUrlFactoryImpl.
 */
package pellevan.saykit.feature.remote_config

import okhttp3.HttpUrl
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.RandomValue

internal fun RemoteConfigUrlFactory(
    dependencies: RemoteConfigUrlFactory.Dependencies,
): RemoteConfigUrlFactory {
    return RemoteConfigUrlFactoryImpl(dependencies)
}

internal interface RemoteConfigUrlFactory {

    fun createUrl(): HttpUrl

    interface Dependencies {
        val localConfig: LocalConfig
        val randomValue: RandomValue
    }
}
