package pellevan.saykit.feature.attribution

import okhttp3.HttpUrl

/**
 * The attribution check lives beside the remote config on the config host, which may answer it by
 * asking for a config reload. Everything else travels in the JSON body.
 */
internal class AttributionUrlFactoryImpl(
    dependencies: AttributionUrlFactory.Dependencies,
) : AttributionUrlFactory, AttributionUrlFactory.Dependencies by dependencies {

    override fun createUrl(): HttpUrl {
        return HttpUrl.Builder()
            .scheme("https")
            .host("app.gamestudio.example")
            .addPathSegment("attribution")
            .build()
    }
}
