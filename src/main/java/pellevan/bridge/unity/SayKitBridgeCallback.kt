package pellevan.bridge.unity

/**
 * The Unity side's receiver of SDK events, set through SayKitBridge.setCallback. Ad events carry
 * the format label ("Banner", "Interstitial" or "Rewarded") and the SDK's JSON.
 */
interface SayKitBridgeCallback {
    fun onInitStateChanged(state: Int, progress: Float)
    fun onRemoteConfigUpdated(path: String)
    fun onAdShown(adType: String, time: String, network: String, creativeId: String)
    fun onAdDisplayed(adFormat: String, json: String?)
    fun onAdRevenuePaid(adFormat: String, json: String?)
    fun onNotificationTokenReceived(token: String)
    fun onInAppProductChecked(result: String)
    fun onInterstitialClosed()
    fun onRewardedClosed(isFinished: Boolean)
    fun onSayCatalogueShown(result: String)
}
