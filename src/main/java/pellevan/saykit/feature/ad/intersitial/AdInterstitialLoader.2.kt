package pellevan.saykit.feature.ad.intersitial

/**
 * Factory that keeps callers on the interface type instead of the implementation.
 */
internal fun AdInterstitialLoader(
    dependencies: AdInterstitialLoader.Dependencies
): AdInterstitialLoader {
    return AdInterstitialLoaderImpl(dependencies)
}
