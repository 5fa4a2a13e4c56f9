/*
 * Pipes the flow built from loader.loaders into loader.events, suspending until that flow
 * completes.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.intersitial.AdInterstitialLoaderImpl

internal suspend fun AdInterstitialEventsCollector(
    loader: AdInterstitialLoaderImpl
) {
    loader.createEventsFlow(loader.loaders)
        .collect(loader.events)
}
