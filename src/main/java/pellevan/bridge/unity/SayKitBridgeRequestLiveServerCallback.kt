package pellevan.bridge.unity

/**
 * The Unity side's receiver of one live server answer; result is "" when the request failed.
 */
interface SayKitBridgeRequestLiveServerCallback {
    fun invoke(result: String)
}
