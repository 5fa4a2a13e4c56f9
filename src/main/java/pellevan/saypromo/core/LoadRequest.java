/*
 * Immutable bundle of everything one ad load needs: the callback, the converted content, an
 * optional cached file, the source URL, the target and the options. AdLoader builds one per
 * accepted load and holds it until clear.
 */
package pellevan.saypromo.core;

import java.io.File;

import okhttp3.HttpUrl;

public final class LoadRequest {

    public final LoadListener listener;
    public final Content content;
    /**
     * Null when the ad data had no cache entry.
     */
    public final File file;
    public final HttpUrl url;
    public final AdTarget target;
    public final AdOptions options;

    public LoadRequest(LoadCallback callback, Content content, File file, HttpUrl url, AdTarget target, AdOptions options) {
        // The LoadCallback is stored as the listener, and getListener returns it.
        this.listener = callback;
        this.content = content;
        this.file = file;
        this.url = url;
        this.target = target;
        this.options = options;
    }

    public final LoadListener getListener() {
        return this.listener;
    }

    public final Content getContent() {
        return this.content;
    }

    public final File getFile() {
        return this.file;
    }

    public final AdTarget getTarget() {
        return this.target;
    }

    public final HttpUrl getUrl() {
        return this.url;
    }

    public final AdOptions getOptions() {
        return this.options;
    }
}
