/*
 * Declares a factory for the OkHttp URL used by attribution; its dependency interface is empty, so
 * the implementation takes no collaborators.
 */
package pellevan.saykit.feature.attribution

import okhttp3.HttpUrl

internal interface AttributionUrlFactory {
    interface Dependencies

    fun createUrl(): HttpUrl
}

internal fun AttributionUrlFactory(dependencies: AttributionUrlFactory.Dependencies): AttributionUrlFactory
        = AttributionUrlFactoryImpl(dependencies = dependencies)
