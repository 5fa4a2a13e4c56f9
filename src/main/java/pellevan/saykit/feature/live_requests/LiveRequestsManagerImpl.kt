/*
 * Queues named live-server requests, batches them into one JSON POST with device and app fields,
 * and routes each answer back to its request's callback. request validates input, appends to
 * pendingRequests and calls processQueue, which drains the list in packs spaced at least TIMEOUT
 * apart. The processing flag stops a second caller from starting another loop while one runs, so
 * requests added meanwhile go in the next pack. sendPendingRequests snapshots and clears the
 * queue, posts it, and answers each request once: matched ones with the response JSON, the rest
 * with an empty string.
 */
package pellevan.saykit.feature.live_requests

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.saykit.coroutines.LiveRequestTimeoutLambda
import pellevan.saykit.coroutines.LiveServerRequest
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.asBoolean
import pellevan.saykit.util.putProperty
import pellevan.shared.util.emptyString

internal class LiveRequestsManagerImpl internal constructor(
    internal val dependencies: LiveRequestsManager.Dependencies,
) :
    LiveRequestsManager,
    LiveRequestsManager.Dependencies by dependencies {

    /**
     * True while a processQueue loop runs; calls made during that time return at once and leave
     * their requests to that loop.
     */
    private var processing: Boolean = false
    /**
     * Requests waiting for the next pack; filled by request and emptied by sendPendingRequests.
     */
    private val pendingRequests = ArrayList<LiveServerRequest>()

    /**
     * Every error is tracked as an event; only a NetworkError is also recorded with Crashlytics.
     */
    private fun reportError(message: String, e: Throwable) {
        eventsTracker.track(event = "sk_exception", paramString1 = message, paramString2 = e.message)
        if (e is NetworkError) {
            firebaseCrashlyticsWrapper.recordException(e)
        }
    }

    /**
     * Checks run in order. A null name still answers any callback with an empty string, while a
     * null callback is only logged because there is no one to answer. When live requests are
     * disabled by remote config, the caller gets the error answer with no network call, and
     * unparseable data ends the call before queueing.
     */
    override suspend fun request(requestName: String?, data: String?, requestLiveServerCallback: SayKitRequestLiveServerCallback?) {
        when {
            requestName == null -> {
                eventsTracker.track(event = "sk_exception", paramString1 = "RequestName is null or empty")
                requestLiveServerCallback?.let { notifyError(it) }
            }
            requestLiveServerCallback == null -> {
                eventsTracker.track(event = "sk_exception", paramString1 = "OnRequestResult is null", paramString2 = requestName)
            }
            remoteConfigManager.remoteConfig.runtime.disable_live_request.asBoolean -> {
                notifyError(requestLiveServerCallback)
            }
            else -> {
                // Null data queues the request with no payload, so no "data" field is sent for it.
                val jsonElement = if (data == null) null
                else try {
                    JsonParser.parseString(data)
                } catch (e: Throwable) {
                    reportError("[LiveRequestsManager][serializeData] json=$data", e)
                    notifyError(requestLiveServerCallback)
                    return
                }
                pendingRequests.add(LiveServerRequest(requestName, jsonElement, requestLiveServerCallback))
                // Suspends until the queue is drained when this call starts the loop; otherwise it
                // returns at once.
                processQueue()
            }
        }
    }

    internal suspend fun processQueue() {
        if (processing) return
        processing = true
        // Cleared in finally, so a cancelled wait or a failed send doesn't leave the queue stuck.
        try {
            if (pendingRequests.size <= 0) {
                return
            }

            // The first pack is sent at once, and later packs wait until TIMEOUT has passed since
            // the previous send started. If TIMEOUT were 1000 and a send took 300, the loop would
            // delay 700 before checking for new requests.
            var startTime = currentDuration.value
            sendPendingRequests()
            do {
                val duration = timeDiffer.getDiff(startTime)
                if (duration < TIMEOUT)
                    delay(TIMEOUT - duration)
                // The loop ends only when a wait finds no new requests, so it still waits once
                // after the last pack.
                if (pendingRequests.size <= 0) {
                    break
                } else {
                    // send next pack
                    startTime = currentDuration.value
                    sendPendingRequests()
                }
            } while (true)
        } finally {
            processing = false
        }
    }

    /**
     * Cancellation and any other failure both yield null, and sendPendingRequests then answers the
     * whole pack with errors; only failures other than cancellation are reported.
     */
    private suspend fun postRequest(url: HttpUrl, json: String): String? {
        return try {
            withContext(coroutineContexts.work) {
                LiveRequestTimeoutLambda(this@LiveRequestsManagerImpl, url, json)(this)
            }
        } catch (e: CancellationException) { // catch coroutine canceled
            null
        } catch (e: Throwable) {
            reportError("[LiveRequestsManager][makePostRequest] url=$url, json=$json", e)
            null
        }
    }

    /**
     * Callback exceptions are caught and reported so that one failing callback doesn't stop
     * answers to the rest of the pack.
     */
    private suspend fun notifySuccess(callback: SayKitRequestLiveServerCallback, json: String) {
        try {
            withContext(coroutineContexts.work) {
                callback.invoke(json)
            }
        } catch (e: Throwable) {
            reportError("[LiveRequestsManager][onSuccess] json=$json", e)
        }
    }

    /**
     * An empty string is the error signal callers receive.
     */
    private suspend fun notifyError(callback: SayKitRequestLiveServerCallback) {
        try {
            withContext(coroutineContexts.work) {
                callback.invoke(emptyString)
            }
        } catch (e: Throwable) {
            reportError("[LiveRequestsManager][onError]", e)
        }
    }

    internal suspend fun sendPendingRequests() {
        // Copying and then clearing puts requests that arrive while this pack is in flight into
        // the next pack.
        val currentPack = ArrayList(pendingRequests)
        pendingRequests.clear()
        val jsonObject = JsonObject()
        jsonObject.addProperty("app_key", localConfig.value.appKey)
        jsonObject.addProperty("device_name", deviceInfo.name)
        jsonObject.addProperty("idfa", advertisingId.value)
        jsonObject.addProperty("idfv", deviceId.value)
        jsonObject.addProperty("install_ts", firstLaunchTime.getValue().inWholeSeconds)
        jsonObject.addProperty("saykit", sdkInfo.code)
        jsonObject.addProperty("segment", remoteConfigManager.remoteConfig.runtime.segment)
        jsonObject.addProperty("ts", currentDuration.value.inWholeSeconds)
        jsonObject.addProperty("v", API_VERSION)
        jsonObject.addProperty("version", appInfo.version.name)
        jsonObject.putProperty("client_time", currentDateTime.valueWithTimezone)
        jsonObject.putProperty("edid", experimentDeviceId.getValue())
        val requestsArray = JsonArray()
        // Array order follows queue order, and duplicate names are sent as separate entries.
        currentPack.map { request ->
            val requestPayload = JsonObject()
            requestPayload.addProperty("request", request.name)
            request.payload?.let { requestPayload.add("data", it) }
            requestPayload
        }.forEach { requestsArray.add(it) }
        jsonObject.add("requests", requestsArray)

        val json = jsonObject.toString()
        eventsTracker.track(event = "sk_live_request", paramString1 = json)
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("live.example")
            .addPathSegment("live")
            .addPathSegment("request")
            .build()
        val result = postRequest(
            url,
            json = json,
        )
        if (result != null) {
            eventsTracker.track(event = "sk_live_response", paramString1 = result)
            // Keyed by request name, so if the response repeats a name, the later response
            // replaces the earlier one.
            val resultMap = LinkedHashMap<String, String>() // pairs(name to data)
            try {
                // A malformed response is reported, and any pairs read before the failure are
                // still delivered.
                val responsesArray = JsonParser.parseString(result).asJsonObject.get("responses").asJsonArray
                responsesArray.forEach { responseElement ->
                    val responseObject = responseElement.asJsonObject
                    resultMap[responseObject.get("request").asString] = responseObject.get("response").toString()
                }
            } catch (e: Throwable) {
                reportError("[LiveRequestsManager][deserializeResponse] json=$result", e)
            }
            // Each answered request is removed from the pack, leaving only unanswered ones. An
            // answer naming no request left in the pack is skipped.
            resultMap.forEach { (name, data) ->
                val index = currentPack.indexOfFirst { request -> request.name == name }
                if (index < 0) return@forEach
                // With duplicate names in the pack, the one answer goes to the first remaining
                // request of that name, and the others fall through to the error answer.
                val request = currentPack.removeAt(index)
                notifySuccess(callback = request.callback, data)
            }
        }
        // Whatever is still in the pack gets the empty-string error, whether the post failed or
        // the response left it unanswered.
        currentPack.forEach { request: LiveServerRequest -> notifyError(request.callback) }
    }
}
