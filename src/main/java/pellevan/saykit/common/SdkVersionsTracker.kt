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

    // Sends seventeen events, one per SDK, each carrying its version string in extra.
    override fun track() {
        eventsTracker.track(name = "sdk_adjust", extra = sdkVersions.adjust)
        eventsTracker.track(name = "sdk_applovin", extra = sdkVersions.appLovin)
        // Event names don't always match property names: sdk_admob reports google, and
        // sdk_bytedance reports pangle. Keep this mapping when renaming either side, or the
        // reported names will change.
        eventsTracker.track(name = "sdk_admob", extra = sdkVersions.google)
        eventsTracker.track(name = "sdk_amazon", extra = sdkVersions.amazon)
        eventsTracker.track(name = "sdk_bidmachine", extra = sdkVersions.bidMachine)
        eventsTracker.track(name = "sdk_bytedance", extra = sdkVersions.pangle)
        eventsTracker.track(name = "sdk_chartboost", extra = sdkVersions.chartBoost)
        eventsTracker.track(name = "sdk_facebook", extra = sdkVersions.facebook)
        eventsTracker.track(name = "sdk_fyber", extra = sdkVersions.fyber)
        eventsTracker.track(name = "sdk_inmobi", extra = sdkVersions.inMobi)
        eventsTracker.track(name = "sdk_ironsource", extra = sdkVersions.ironSource)
        eventsTracker.track(name = "sdk_mintegral", extra = sdkVersions.mintegral)
        eventsTracker.track(name = "sdk_ogury", extra = sdkVersions.ogury)
        eventsTracker.track(name = "sdk_saypromo", extra = sdkVersions.sayPromo)
        eventsTracker.track(name = "sdk_smaato", extra = sdkVersions.smaato)
        eventsTracker.track(name = "sdk_unity", extra = sdkVersions.unity)
        eventsTracker.track(name = "sdk_vungle", extra = sdkVersions.vungle)
    }
}
