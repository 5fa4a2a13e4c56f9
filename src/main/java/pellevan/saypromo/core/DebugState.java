package pellevan.saypromo.core;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Debug URLs waiting to be sent, in the order they were made. Callers lock this object around
 * pendingUrls.
 */
public final class DebugState {

    public final List<HttpUrl> pendingUrls = new ArrayList<>();

    public final synchronized void addUrl(HttpUrl url) {
        this.pendingUrls.add(url);
    }
}
