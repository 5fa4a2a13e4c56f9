/*
 * Carries a request's kind and optional interstitial network and cpm.
 */
package pellevan.saykit.feature.live_updates

class LiveUpdatesRequest (
    val kind: String,
    val interstitial: Interstitial?,
) {
    class Interstitial (
        val network: String,
        val cpm: Double,
    )
}
