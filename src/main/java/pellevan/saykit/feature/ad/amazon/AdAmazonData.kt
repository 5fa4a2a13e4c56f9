/*
 * The outcome of one Amazon ad request: either the SDK's error or its response.
 */
package pellevan.saykit.feature.ad.amazon

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdResponse

sealed interface AdAmazonData {

    class Error(val error: AdError) : AdAmazonData
    class Success(val response: DTBAdResponse) : AdAmazonData
}
