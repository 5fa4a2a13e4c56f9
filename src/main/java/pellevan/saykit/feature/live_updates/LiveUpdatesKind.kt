/*
 * Defines a closed set of event kinds, each with a fixed short name. Only an interstitial load
 * also carries a network and a CPM.
 */
package pellevan.saykit.feature.live_updates

internal sealed class LiveUpdatesKind(val name: String) {
    class Timer: LiveUpdatesKind("timer")
    class AdImpression: LiveUpdatesKind("imp")
    class InterstitialLoaded(val network: String, val cpm: Double): LiveUpdatesKind("int_load")
    class InAppPurchase: LiveUpdatesKind("iap")
}
