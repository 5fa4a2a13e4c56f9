/*
 * Lists version strings for the ad networks and related SDKs. Every property is a getter that
 * reads the matching field of the AppLovin adapter's SdkVersions object on each access, and
 * nothing is cached here. SdkVersionsTracker reads all seventeen properties when it reports them.
 */
package pellevan.saykit.common

import pellevan.saykit.util.adjust
import pellevan.saykit.util.appLovin
import pellevan.adapters.applovin.SdkVersions as AppLovinSdkVersions

internal interface SdkVersions {

    val adjust: String

    val amazon: String

    val appLovin: String

    val bidMachine: String

    val chartBoost: String

    val facebook: String

    val fyber: String

    val google: String

    val inMobi: String

    val ironSource: String

    val mintegral: String

    val ogury: String

    val pangle: String

    val sayPromo: String

    val smaato: String

    val unity: String

    val vungle: String
}

/**
 * The object holds no state, so a new instance from this factory returns the same strings as any
 * other instance.
 */
internal fun SdkVersions(): SdkVersions = object : SdkVersions {

    override val adjust: String
        get() = AppLovinSdkVersions.adjust

    override val amazon: String
        get() = AppLovinSdkVersions.amazon

    override val appLovin: String
        get() = AppLovinSdkVersions.appLovin

    override val bidMachine: String
        get() = AppLovinSdkVersions.bidMachine

    override val chartBoost: String
        get() = AppLovinSdkVersions.chartBoost

    override val facebook: String
        get() = AppLovinSdkVersions.facebook

    override val fyber: String
        get() = AppLovinSdkVersions.fyber

    // SdkVersionsTracker reports this value under the event name sdk_admob.
    override val google: String
        get() = AppLovinSdkVersions.google

    override val inMobi: String
        get() = AppLovinSdkVersions.inMobi

    override val ironSource: String
        get() = AppLovinSdkVersions.ironSource

    override val mintegral: String
        get() = AppLovinSdkVersions.mintegral

    override val ogury: String
        get() = AppLovinSdkVersions.ogury

    // SdkVersionsTracker reports this value under the event name sdk_bytedance.
    override val pangle: String
        get() = AppLovinSdkVersions.pangle

    override val sayPromo: String
        get() = AppLovinSdkVersions.sayPromo

    override val smaato: String
        get() = AppLovinSdkVersions.smaato

    override val unity: String
        get() = AppLovinSdkVersions.unity

    // Adding a property means adding it here, in the interface and in SdkVersionsTracker.track, or
    // its version is never sent.
    override val vungle: String
        get() = AppLovinSdkVersions.vungle
}
