/*
 * Loads one Amazon ad for a given size and reports the outcome as AdAmazonData.
 */
package pellevan.saykit.feature.ad.amazon

import com.amazon.device.ads.DTBAdSize

internal interface AdAmazonLoader {

    suspend fun load(size: DTBAdSize): AdAmazonData
}
