/*
 * Runs a plain Activity as its own LifecycleOwner and ActivityResultRegistryOwner, so that SayKit
 * can observe the lifecycle and launch activities for a result. onCreate attaches the activity to
 * SayKit, sets the callback and starts init with the companion's config and environment JSON.
 * Those two strings must be set before the activity is created. Every callback event is recorded
 * as a text line in received.
 */
package pellevan.example

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import pellevan.bridge.unity.SayKitBridge
import pellevan.bridge.unity.SayKitBridgeCallback
import pellevan.saykit.SayKit

/** The part Unity plays: the game's activity hands itself to SayKit and starts it through the bridge. */
class HostActivity : Activity(), LifecycleOwner, ActivityResultRegistryOwner {
    /**
     * Each lifecycle override below forwards its event here, because a plain Activity has no
     * lifecycle of its own.
     */
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry
    override val activityResultRegistry = object : ActivityResultRegistry() {
        // The options are ignored; requests go out through startActivityForResult, and their
        // answers come back through onActivityResult.
        override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            startActivityForResult(contract.createIntent(this@HostActivity, input), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Moving to CREATED first means that whatever SayKit registers against this lifecycle
        // starts from the created state.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        SayKit.attachActivity(this)
        // The callback is set before init, so the state changes that init reports reach it.
        SayKitBridge.setCallback(callback)
        SayKitBridge.initIfNeeded(configJson, environmentJson)
    }

    override fun onStart() { super.onStart(); registry.handleLifecycleEvent(Lifecycle.Event.ON_START) }
    override fun onResume() { super.onResume(); registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
    /**
     * On the way down each event is sent before super, mirroring the up direction.
     */
    override fun onPause() { registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE); super.onPause() }
    override fun onStop() { registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP); super.onStop() }
    override fun onDestroy() { registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY); super.onDestroy() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        // Hands the answer to the registry under the same requestCode it used to launch.
        activityResultRegistry.dispatchResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * This value is read once in onCreate, so a later change has no effect on the running
         * activity.
         */
        var configJson = "{}"
        var environmentJson = "{}"
        /** What the game receives from SayKit; printed, and kept for whoever runs the example. */
        val received = java.util.concurrent.CopyOnWriteArrayList<String>()
        /**
         * Reading received goes over a snapshot, while callbacks may keep adding to it.
         */
        private fun got(line: String) { received.add(line); println("callback: $line") }
        val callback = object : SayKitBridgeCallback {
            override fun onInitStateChanged(state: Int, progress: Float) = got("onInitStateChanged($state, $progress)")
            override fun onRemoteConfigUpdated(path: String) = got("onRemoteConfigUpdated($path)")
            override fun onAdShown(adType: String, time: String, network: String, creativeId: String) = got("onAdShown($adType, $time, $network, $creativeId)")
            override fun onAdDisplayed(adFormat: String, json: String?) = got("onAdDisplayed($adFormat, $json)")
            override fun onAdRevenuePaid(adFormat: String, json: String?) = got("onAdRevenuePaid($adFormat, $json)")
            override fun onNotificationTokenReceived(token: String) = got("onNotificationTokenReceived($token)")
            override fun onInAppProductChecked(result: String) = got("onInAppProductChecked($result)")
            override fun onInterstitialClosed() = got("onInterstitialClosed()")
            override fun onRewardedClosed(isFinished: Boolean) = got("onRewardedClosed($isFinished)")
            override fun onSayCatalogueShown(result: String) = got("onSayCatalogueShown($result)")
        }
    }
}
