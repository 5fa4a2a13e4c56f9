/*
 * A suspending wrapper that starts an ad load on one banner view.
 */
package pellevan.saykit.coroutines

import com.applovin.mediation.ads.MaxAdView

internal class MaxAdViewLoader(private val view: MaxAdView) {
    suspend fun load() {
        view.loadAd()
    }
}
