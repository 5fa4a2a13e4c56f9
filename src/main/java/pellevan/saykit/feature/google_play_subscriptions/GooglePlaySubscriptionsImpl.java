/*
 * Opens the Play Store subscription management page for one product in an external browser. open
 * is the Java form of a suspend function: it takes a Continuation that it never uses and returns
 * Unit.INSTANCE directly, so it completes without suspending.
 */
package pellevan.saykit.feature.google_play_subscriptions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.HttpUrl;

import pellevan.saykit.platform.Logger;
import pellevan.saykit.ui.ExternalBrowser;
import pellevan.shared.common.AppInfo;

public final class GooglePlaySubscriptionsImpl implements GooglePlaySubscriptions, GooglePlaySubscriptions.Dependencies {
    public final GooglePlaySubscriptions.Dependencies dependencies;

    public GooglePlaySubscriptionsImpl(GooglePlaySubscriptions.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final Object open(String productId, Continuation continuation) {
        getLogger().logDebug("[GooglePlaySubscriptions][open] productId=" + productId);
        // A null productId is still logged, and then the call returns without opening a browser.
        if (productId == null) {
            return Unit.INSTANCE;
        }
        String url = (new HttpUrl.Builder())
                .scheme("https")
                .host("play.google.com")
                .addPathSegment("store")
                .addPathSegment("account")
                .addPathSegment("subscriptions")
                .addQueryParameter("package", getAppInfo().getPackageName())
                .addQueryParameter("sku", productId)
                .build()
                .toString();
        // The finished URL string is handed to the external browser. This is the only side effect
        // apart from the log line.
        getExternalBrowser().open(url);

        return Unit.INSTANCE;
    }

    @Override
    public final AppInfo getAppInfo() {
        return dependencies.getAppInfo();
    }

    @Override
    public final ExternalBrowser getExternalBrowser() {
        return dependencies.getExternalBrowser();
    }

    @Override
    public final Logger getLogger() {
        return dependencies.getLogger();
    }
}
