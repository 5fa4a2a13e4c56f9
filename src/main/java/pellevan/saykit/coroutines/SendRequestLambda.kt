/*
 * Suspending function that hands the URL to the manager's sendRequest and returns nothing.
 */
package pellevan.saykit.coroutines

import okhttp3.HttpUrl
import pellevan.saykit.feature.say_catalogue.SayCatalogueManager

internal suspend fun sendRequestLambda(manager: SayCatalogueManager, url: HttpUrl): Unit = manager.sendRequest(url)
