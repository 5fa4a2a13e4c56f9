/*
 * Reports the version name of the current WebView package both as a tracked event and as a
 * Crashlytics custom key.
 */
package pellevan.saykit.common

import android.annotation.SuppressLint
import androidx.webkit.WebViewCompat
import pellevan.shared.util.getOrEmpty

internal class WebViewVersionTrackerImpl(
    private val dependencies: WebViewVersionTracker.Dependencies
) : WebViewVersionTracker, WebViewVersionTracker.Dependencies by dependencies {
    @SuppressLint("RequiresFeature")
    override fun track() {
        val currentWebViewPackage = WebViewCompat.getCurrentWebViewPackage(dependencies.context)
        // The event gets the version name as is, so it may carry null when no package or version
        // is found.
        dependencies.eventsTracker.track("sk_webview_version", paramString1 = currentWebViewPackage?.versionName)
        // Crashlytics gets the name only after it passes through getOrEmpty.
        val versionName = (currentWebViewPackage?.versionName).getOrEmpty()
        dependencies.firebaseCrashlyticsWrapper.setCustomKey("webview_version", versionName)
    }
}
