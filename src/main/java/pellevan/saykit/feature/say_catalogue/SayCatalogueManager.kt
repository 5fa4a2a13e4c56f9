/*
 * Declares the manager that drives the catalogue. init builds the init URL from remote config and
 * hands it to the catalogue, show displays a placement and routes the shown callback, and
 * trackOffer reports an offer through sendRequest. Its Dependencies supply the coroutine contexts
 * and scope, tracking, logging, networking and the catalogue pieces.
 */
package pellevan.saykit.feature.say_catalogue

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.SayKitSayCatalogShownCallback
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.NetworkClient
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger

internal interface SayCatalogueManager {
    interface Dependencies {
        val coroutineContexts: CoroutineContexts
        val coroutineScopeWork: CoroutineScope
        val eventsTracker: EventsTracker
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val logger: Logger
        val networkClient: NetworkClient
        val remoteConfigManager: RemoteConfigManager
        val sayCatalogue: SayCatalogue
        val sayCatalogueHttpUrlFactory: SayCatalogueHttpUrlFactory
    }

    suspend fun init()
    suspend fun show(placement: String, params: String, callback: SayKitSayCatalogShownCallback?)
    suspend fun trackOffer(source: String?)
    fun sendRequest(url: okhttp3.HttpUrl)
}
