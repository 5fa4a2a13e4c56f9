/*
 * Factory function returning a TikTokSdkImpl typed as the TikTokSdk interface.
 */
package pellevan.saykit.feature.tiktok

internal fun TikTokSdk(dependencies: TikTokSdk.Dependencies): TikTokSdk {
    return TikTokSdkImpl(dependencies)
}
