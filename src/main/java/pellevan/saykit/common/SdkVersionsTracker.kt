/*
 * Reports each third-party SDK version as its own event, one track call per SDK, with the version
 * string in paramString1. It reads every value from SdkVersions at call time, so repeated calls
 * resend all seventeen events.
 */
package pellevan.saykit.common

internal interface SdkVersionsTracker {

    fun track()

    interface Dependencies {
        val eventsTracker: EventsTracker
        val sdkVersions: SdkVersions
    }
}

internal fun SdkVersionsTracker(
    dependencies: SdkVersionsTracker.Dependencies,
): SdkVersionsTracker = object : SdkVersionsTracker, SdkVersionsTracker.Dependencies by dependencies {

    // The calls run in a fixed order, with Adjust and AppLovin first and the rest mostly
    // alphabetical. Event names are lowercase and do not always match the property names.
    override fun track() {
        eventsTracker.track(event = "sdk_adjust", paramString1 = sdkVersions.adjust)
        eventsTracker.track(event = "sdk_applovin", paramString1 = sdkVersions.appLovin)
        // The google property is sent as sdk_admob.
        eventsTracker.track(event = "sdk_admob", paramString1 = sdkVersions.google)
        eventsTracker.track(event = "sdk_amazon", paramString1 = sdkVersions.amazon)
        eventsTracker.track(event = "sdk_bidmachine", paramString1 = sdkVersions.bidMachine)
        // The pangle property is sent as sdk_bytedance.
        eventsTracker.track(event = "sdk_bytedance", paramString1 = sdkVersions.pangle)
        eventsTracker.track(event = "sdk_chartboost", paramString1 = sdkVersions.chartBoost)
        eventsTracker.track(event = "sdk_facebook", paramString1 = sdkVersions.facebook)
        eventsTracker.track(event = "sdk_fyber", paramString1 = sdkVersions.fyber)
        eventsTracker.track(event = "sdk_inmobi", paramString1 = sdkVersions.inMobi)
        eventsTracker.track(event = "sdk_ironsource", paramString1 = sdkVersions.ironSource)
        eventsTracker.track(event = "sdk_mintegral", paramString1 = sdkVersions.mintegral)
        eventsTracker.track(event = "sdk_ogury", paramString1 = sdkVersions.ogury)
        eventsTracker.track(event = "sdk_saypromo", paramString1 = sdkVersions.sayPromo)
        eventsTracker.track(event = "sdk_smaato", paramString1 = sdkVersions.smaato)
        eventsTracker.track(event = "sdk_unity", paramString1 = sdkVersions.unity)
        eventsTracker.track(event = "sdk_vungle", paramString1 = sdkVersions.vungle)
    }
}
