/*
 * Verifies an in-app purchase against a remote endpoint and reports the outcome to analytics and
 * attribution. There are two entry points: one takes a typed request and returns the parsed
 * response, the other takes raw JSON and hands the raw response JSON, or an empty string, to a
 * callback. Both lead into checkInternal, which builds the verification URL from app and device
 * identifiers, posts the request JSON, parses the reply and checks its success flag. Only on
 * success does trackData send the purchase on to the attribution, Firebase, Facebook and internal
 * event trackers. Logger, trackers, parser and network client come from the delegated
 * PurchaseChecker.Dependencies.
 */
package pellevan.saykit.feature.purchase.checker

import android.os.Bundle
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.saykit.SayKitInAppProductCallback
import pellevan.saykit.common.NetworkClient
import pellevan.saykit.domain.AttributionManager
import pellevan.saykit.domain.ExternalEventManager
import pellevan.saykit.domain.FBPurchaseManager
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.addQueryParameter
import pellevan.saykit.util.asInt
import pellevan.saykit.util.putQuery
import pellevan.shared.util.emptyString

/**
 * Delegation to dependencies makes every dependency member, such as logger or eventsTracker,
 * callable here without a prefix.
 */
internal class DefaultPurchaseChecker(
    internal val dependencies: PurchaseChecker.Dependencies,
) : PurchaseChecker,
    PurchaseChecker.Dependencies by dependencies {

    /**
     * Returns null when serialization fails or when checkInternal rejects the call for any reason;
     * callers get no detail on which step failed.
     */
    override suspend fun check(requestDto: PurchaseCheckerRequestDto): PurchaseCheckerResponseDto? {
        logger.logDebug(
            "[PurchaseChecker][check]" +
                " requestDto=$requestDto"
        )
        val requestJson = requestDto.serialize()
        if (requestJson == null) {
            trackError("Failed to serialize input dto")
            return null
        }
        // The request is serialized here so the network body and the DTO used for tracking
        // describe the same purchase.
        return checkInternal(requestDto, requestJson)?.first
    }

    /**
     * Every failure path ends by sending an empty string to the callback, so a non-null callback
     * is invoked exactly once per call.
     */
    override suspend fun check(
        requestJson: String?,
        callback: SayKitInAppProductCallback?,
    ) {
        logger.logDebug(
            "[PurchaseChecker][check]" +
                " requestJson=$requestJson" +
                ", hasCallback=${callback != null}"
        )
        // A missing callback is only recorded; the check still runs so tracking and verification
        // happen, and sendResult ignores the null receiver.
        if (callback == null) {
            trackError("Callback is null")
        }
        if (requestJson == null) {
            trackError("Input json is null or blank")
            callback.sendResult(emptyString)
            return
        }
        val requestDto = requestJson.deserializeRequestDto()
        if (requestDto == null) {
            trackError("Failed to deserialize input json")
            callback.sendResult(emptyString)
            return
        }
        val response = checkInternal(requestDto, requestJson)
        if (response == null) {
            callback.sendResult(emptyString)
            return
        }
        // Success passes the server's raw response JSON through unchanged, not a re-serialized
        // DTO.
        callback.sendResult(response.second)
    }

    private suspend fun checkInternal(
        requestDto: PurchaseCheckerRequestDto,
        requestJson: String,
    ): Pair<PurchaseCheckerResponseDto, String>? {
        logger.logDebug(
            "[PurchaseChecker][check]" +
                " requestDto=$requestDto" +
                ", requestJson=$requestJson"
        )
        // Called before any validation, so it runs even when the network call or parsing later
        // fails.
        liveUpdatesManager.inAppPurchase()

        val url = HttpUrl.Builder().apply {
            scheme("https")
            host("purchase-checker.example")
            addPathSegment("iap")
            addPathSegment("verify")
            addPathSegment(localConfig.value.appKey)
            addQueryParameter("idfa", advertisingId.value)
            addQueryParameter("idfv", deviceId.value)
            addQueryParameter("saykit", sdkInfo.code)
            // The timestamp is sent as whole seconds, so sub-second precision is dropped.
            addQueryParameter("ts", currentDuration.value.inWholeSeconds)
            addQueryParameter("version", appInfo.version.name)
            putQuery("client_time", currentDateTime.valueWithTimezone)
            putQuery("edid", experimentDeviceId.getValue())
        }.build()

        // A null result means the post threw. The exception has already been logged inside
        // postJsonToNetwork, so only the check outcome is tracked here.
        val result = postJsonToNetwork(url, requestJson)
        if (result == null) {
            trackCheck("Network error", responseJson = null, isSuccess = false)
            return null
        }
        val responseJson = result.body
        // The body is read before this test so that an error response's body is still attached to
        // the tracked check.
        if (result is NetworkClient.Result.Error) {
            trackCheck(result.throwable?.message, responseJson, false)
            return null
        }
        // A null body is treated like an unparseable one and ends in the same "Failed to
        // deserialize response" outcome.
        val responseDto = responseJson?.deserializeResponseDto()
        if (responseDto == null) {
            trackCheck("Failed to deserialize response", responseJson, false)
            return null
        }
        if (!responseDto.success) {
            trackCheck("Response isn't success", responseJson, false)
            return null
        }
        trackCheck("Success", responseJson, true)
        trackData(
            price = requestDto.price,
            currency = requestDto.currency.orEmpty(),
            transactionId = requestDto.transactionId,
            adjustIapToken = responseDto.adjustIapToken,
        )
        // The !! holds because responseDto can only be non-null if responseJson was non-null when
        // it was parsed.
        return responseDto to responseJson!!
    }

    /**
     * Each trackData call produces one Firebase event, one Facebook purchase and one internal
     * "iap_sdk_event". The attribution event is added only when the server returned a token.
     */
    private fun trackData(
        price: Float,
        currency: String,
        transactionId: String?,
        adjustIapToken: String?,
    ) {
        logger.logDebug(
            "[PurchaseChecker][trackData]" +
                " price=$price" +
                ", currency=$currency" +
                ", transactionId=$transactionId" +
                ", adjustIapToken=$adjustIapToken"
        )
        if (adjustIapToken != null) {
            AttributionManager.trackInAppEvent(
                adjustIapToken,
                price,
                currency,
                transactionId,
            )
        }
        val bundle = Bundle().apply {
            putString("currency", currency)
        }
        ExternalEventManager.TrackFullFirebaseEvent("inapp_purchase", price, bundle)
        FBPurchaseManager.TrackPurchase(price, currency)
        val parametersJson = JsonObject().apply {
            addProperty("currency", currency)
            addProperty("price", price)
        }.toString()
        eventsTracker.track("iap_sdk_event", paramString1 = parametersJson)
    }

    /**
     * Each checkInternal call that gets past URL building records exactly one "iap_sdk_check",
     * whether it succeeds or fails; the flag is converted with asInt.
     */
    private fun trackCheck(
        status: String?,
        responseJson: String?,
        isSuccess: Boolean,
    ) {
        eventsTracker.track(
            "iap_sdk_check",
            paramInt1 = isSuccess.asInt,
            paramString1 = status,
            paramString2 = responseJson,
        )
    }

    private fun trackError(message: String) {
        eventsTracker.track(
            "iap_sdk_error",
            paramString1 = message,
        )
    }

    /**
     * Parsing runs on the work context. Cancellation is rethrown so the calling coroutine still
     * stops, while any other failure is logged and turned into null.
     */
    private suspend fun String.deserializeRequestDto(): PurchaseCheckerRequestDto? {
        val message = "[PurchaseChecker][deserializeRequestDto]" +
            " json=$this"
        logger.logDebug(message)
        return try {
            withContext(coroutineContexts.work) {
                jsonParser.deserializePurchaseCheckerRequestDto(this@deserializeRequestDto)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logException(message, e)
            null
        }
    }

    private suspend fun String.deserializeResponseDto(): PurchaseCheckerResponseDto? {
        val message = "[PurchaseChecker][deserializeResponseDto]" +
            " json=$this"
        logger.logDebug(message)
        return try {
            withContext(coroutineContexts.work) {
                jsonParser.deserializePurchaseCheckerResponseDto(this@deserializeResponseDto)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logException(message, e)
            null
        }
    }

    private suspend fun PurchaseCheckerRequestDto.serialize(): String? {
        val message = "[PurchaseChecker][serializeRequestDto]" +
            " dto=$this"
        logger.logDebug(message)
        return try {
            withContext(coroutineContexts.work) {
                jsonParser.serializePurchaseCheckerRequestDto(this@serialize)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logException(message, e)
            null
        }
    }

    /**
     * The request uses a 15-second timeout. NetworkError goes through logException, which also
     * records it to Crashlytics. Any other throwable is only logged and tracked as "sk_exception",
     * without a Crashlytics record. Both cases return null.
     */
    private suspend fun postJsonToNetwork(
        url: HttpUrl,
        json: String,
    ): NetworkClient.Result? {
        val message = "[PurchaseChecker][postJsonToNetwork] url=$url, json=$json"
        logger.logDebug(message)
        val result = try {
            withContext(coroutineContexts.work) {
                networkClient.postWithResult(url, json, 15.seconds)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetworkError) {
            logException(message, e)
            return null
        } catch (e: Throwable) {
            logger.logError(message, e)
            eventsTracker.track(
                "sk_exception",
                paramString1 = message,
                paramString2 = e.message,
            )
            return null
        }
        // An error result is logged here but still returned, so checkInternal can track it
        // together with its body.
        if (result is NetworkClient.Result.Error && result.throwable != null) {
            logException(message, result.throwable)
        }
        return result
    }

    /**
     * Works on a nullable callback so callers need no null checks. Exceptions thrown by the
     * callback are caught so they cannot escape check.
     */
    private fun SayKitInAppProductCallback?.sendResult(json: String) {
        val message = "[PurchaseChecker][sendResult] json=$json"
        logger.logDebug(message)
        if (this == null) {
            return
        }
        try {
            invoke(json)
        } catch (e: Throwable) {
            logException(message, e)
        }
    }

    /**
     * Sends one failure to three places: the logger, a "sk_exception" event and Crashlytics.
     */
    private fun logException(message: String, throwable: Throwable) {
        logger.logError(message, throwable)
        eventsTracker.track("sk_exception", paramString1 = message, paramString2 = throwable.message)
        firebaseCrashlyticsWrapper.recordException(throwable)
    }
}
