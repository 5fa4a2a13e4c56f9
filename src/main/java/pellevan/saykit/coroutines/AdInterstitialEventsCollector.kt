package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.intersitial.AdInterstitialLoader

suspend fun AdInterstitialEventsCollector(
    loader: AdInterstitialLoader
) {
    // Suspends while collecting and forwards every event from the loaders to loader.events.
    loader.createEventsFlow(loader.loaders)
        .collect(loader.events)
}
