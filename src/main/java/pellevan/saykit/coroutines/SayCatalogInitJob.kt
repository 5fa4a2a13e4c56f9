/*
 * Starts the catalogue from its dependencies, passing the URL as a string along with the flag that
 * turns off caching.
 */
package pellevan.saykit.coroutines

import okhttp3.HttpUrl
import pellevan.saykit.feature.say_catalogue.SayCatalogueManagerDependencies
import pellevan.shared.util.asString

internal suspend fun sayCatalogInitJob(
    dependencies: SayCatalogueManagerDependencies,
    url: HttpUrl,
    disableCache: Boolean
) {
    dependencies.sayCatalogue.init(
        url.asString,
        disableCache,
    )
}
