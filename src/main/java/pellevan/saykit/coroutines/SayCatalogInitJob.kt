package pellevan.saykit.coroutines

import okhttp3.HttpUrl
import pellevan.saykit.feature.say_catalogue.SayCatalogueManagerListener
import pellevan.shared.util.asString

internal suspend fun sayCatalogInitJob(
    listener: SayCatalogueManagerListener,
    url: HttpUrl,
    js: Boolean
) {
    // The catalogue receives the URL as a string, not an HttpUrl.
    listener.sayCatalogue.init(
        url.asString,
        js,
    )
}
