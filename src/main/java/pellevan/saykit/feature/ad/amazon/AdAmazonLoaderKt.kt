/*
 * The default loader turns the Amazon SDK's callback-based ad request into a single suspend call.
 * Each load builds a fresh request for only the given size and starts it. It then suspends until
 * one of the two SDK callbacks hands back an AdAmazonData value.
 */
@file:JvmName("AdAmazonLoaderKt")

package pellevan.saykit.feature.ad.amazon

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import kotlinx.coroutines.suspendCancellableCoroutine
import pellevan.saykit.util.safeSuccess

internal fun AdAmazonLoader(): AdAmazonLoader = object : AdAmazonLoader {

    override suspend fun load(size: DTBAdSize): AdAmazonData {
        val dtbAdRequest = DTBAdRequest()
        dtbAdRequest.setSizes(size)

        // A failure comes back as an AdAmazonData.Error value, not as a thrown exception, so
        // callers branch on the result type.
        return suspendCancellableCoroutine { continuation ->
            dtbAdRequest.loadAd(
                object : DTBAdCallback {
                    override fun onFailure(error: AdError) {
                        continuation.safeSuccess(AdAmazonData.Error(error))
                    }

                    override fun onSuccess(response: DTBAdResponse) {
                        continuation.safeSuccess(AdAmazonData.Success(response))
                    }
                }
            )
        }
    }
}
