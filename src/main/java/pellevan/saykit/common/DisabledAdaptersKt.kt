/*
 * Translates a comma-separated list of ad network keys into the matching AppLovin mediation
 * adapter class names, also comma-separated. Keys must match exactly, so unknown keys, keys with
 * surrounding spaces or keys in a different case are dropped. For example, "vungle,foo,admob"
 * becomes the Vungle and Google adapter names joined by a comma.
 */
package pellevan.saykit.common

fun DisabledAdapters(): DisabledAdapters = object : DisabledAdapters {
    override operator fun get(networks: String): String {
        // Output order follows the input order, and duplicate keys yield duplicate adapter names.
        return networks.split(",")
            .mapNotNull { convert(it) }
            .joinToString(",")
    }

    // Returns null for keys without a known adapter, so mapNotNull discards them.
    private fun convert(key: String) = when (key) {
        "bytedance" -> "com.applovin.mediation.adapters.ByteDanceMediationAdapter"
        "saypromo" -> "com.applovin.mediation.adapters.PelleVanMediationAdapter"
        "amazon" -> "com.applovin.mediation.adapters.AmazonAdMarketplaceMediationAdapter"
        "hyprmx" -> "com.applovin.mediation.adapters.HyprMXMediationAdapter"
        "inmobi" -> "com.applovin.mediation.adapters.InMobiMediationAdapter"
        "ironsource" -> "com.applovin.mediation.adapters.IronSourceMediationAdapter"
        "smaato" -> "com.applovin.mediation.adapters.SmaatoMediationAdapter"
        "vungle" -> "com.applovin.mediation.adapters.VungleMediationAdapter"
        "inneractive" -> "com.applovin.mediation.adapters.InneractiveMediationAdapter"
        "admob" -> "com.applovin.mediation.adapters.GoogleMediationAdapter"
        "ogury" -> "com.applovin.mediation.adapters.OguryPresageMediationAdapter"
        "unity" -> "com.applovin.mediation.adapters.UnityAdsMediationAdapter"
        "bidmachine" -> "com.applovin.mediation.adapters.BidMachineMediationAdapter"
        "facebook" -> "com.applovin.mediation.adapters.FacebookMediationAdapter"
        "admob_manager" -> "com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter"
        "mintegral" -> "com.applovin.mediation.adapters.MintegralMediationAdapter"
        "chartboost" -> "com.applovin.mediation.adapters.ChartboostMediationAdapter"
        else -> null
    }
}
