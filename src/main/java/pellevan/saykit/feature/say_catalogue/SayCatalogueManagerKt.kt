/*
 * Implements the manager as an anonymous object delegating to its Dependencies. init and show
 * switch to the ui context before touching the catalogue, and trackOffer runs its blocking request
 * on the work context. Failures from user callbacks and requests are logged, not thrown.
 */
package pellevan.saykit.feature.say_catalogue

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import okhttp3.HttpUrl

import pellevan.saykit.SayKitSayCatalogShownCallback
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.asBoolean

internal fun SayCatalogueManager(dependencies: SayCatalogueManager.Dependencies):
        SayCatalogueManager =
    object : SayCatalogueManager, SayCatalogueManager.Dependencies by dependencies {
        // Runs once per manager and registers the catalogue event callback. The event name becomes
        // the tracked event and the value becomes the first string parameter.
        init {
            sayCatalogue.setEventCallback { name, value ->
                eventsTracker.track(event = name, paramString1 = value)
            }
        }

        @Suppress("KotlinConstantConditions")
        private fun callSayCatalogShownCallback(
            placement: String,
            callback: SayKitSayCatalogShownCallback?,
        ) {
            val logTag = "[SayCatalogueManager]"
            val logTagMethod = "$logTag[callSayCatalogShownCallback]"
            val message = "$logTagMethod placement=$placement"

            logger.logDebug(message)

            // The debug log is written before this check, so a placement is logged even when there
            // is no callback.
            callback ?: return

            // The callback runs in a new coroutine on the work scope, so the shown notification
            // returns without waiting, and any Throwable from user code is only logged.
            coroutineScopeWork.launch {
                try {
                    callback.invoke(placement)
                } catch (t: Throwable) {
                    logger.logError(message, t)
                }
            }
        }

        override fun sendRequest(url: HttpUrl) {
            val logTagMethod = "[SayCatalogueManager][sendRequest]"
            val message = "$logTagMethod url=$url"

            logger.logDebug(message)

            try {
                // Runs synchronously with a 5-second timeout; the returned value is closed at once
                // and its content is never read.
                networkClient.get(url = url, timeout = 5.toDuration(DurationUnit.SECONDS)).close()
            } catch (t: Throwable) {
                logger.logError(message, t)

                eventsTracker.track(
                    event = "sk_exception",
                    paramString1 = message,
                    paramString2 = t.message,
                )

                // Every failure is logged and tracked as sk_exception, but only NetworkError goes
                // to Crashlytics.
                if (t is NetworkError) {
                    firebaseCrashlyticsWrapper.recordException(t)
                }
            }
        }

        override suspend fun init() {
            val remoteConfigRuntime = remoteConfigManager.remoteConfig.runtime
            val disableConfig = remoteConfigRuntime.disable_say_catalogue_cache
            // The raw Int is what gets tracked, while its asBoolean form drives both the URL and
            // the catalogue init.
            val disableCache = disableConfig.asBoolean

            eventsTracker.track(
                event = "sk_catalogue_cache",
                paramInt1 = disableConfig
            )

            val url = sayCatalogueHttpUrlFactory.createInit(disableCache = disableCache)

            logger.logDebug("[SayCatalogueManager][init] url=$url")

            withContext(coroutineContexts.ui) {
                sayCatalogue.init(url.toString(), disableCache)
            }
        }

        override suspend fun show(
            placement: String,
            params: String,
            callback: SayKitSayCatalogShownCallback?,
        ) {
            logger.logDebug("[SayCatalogueManager][show] placement=$placement, params=$params")

            // Each show replaces the single shown callback, so a shown notification goes to the
            // callback from the most recent show call.
            sayCatalogue.setShownCallback { placement ->
                callSayCatalogShownCallback(placement, callback)
            }
            withContext(coroutineContexts.ui) {
                sayCatalogue.show(placement, params)
            }
        }

        override suspend fun trackOffer(source: String?) {
            logger.logDebug("[SayCatalogueManager][trackOffer] source=$source")

            val url = sayCatalogueHttpUrlFactory.createTrackOffer(source)

            // The work context is used because sendRequest makes the network call synchronously.
            withContext(coroutineContexts.work) {
                sendRequest(url)
            }
        }
    }
