package pellevan.saypromo.core;

import java.io.File;

import okhttp3.HttpUrl;

/**
 * Immutable snapshot of one load: the callback, content, optional cached file, URL, target and
 * options.
 */
public final class LoadRequest {

    public final LoadListener config;
    public final Content loader;
    public final File file;
    public final HttpUrl url;
    public final AdResponseData target;
    public final AdOptions options;

    public LoadRequest(LoadCallback callback, Content loader, File file, HttpUrl url, AdResponseData target, AdOptions options) {
        // The config field holds the LoadCallback passed in.
        this.config = callback;
        this.loader = loader;
        // Null when the ad data had no cache entry.
        this.file = file;
        this.url = url;
        this.target = target;
        this.options = options;
    }

    public final LoadListener getConfig() {
        return this.config;
    }

    public final Content getLoader() {
        return this.loader;
    }

    public final File getFile() {
        return this.file;
    }

    public final AdResponseData getTarget() {
        return this.target;
    }

    public final HttpUrl getUrl() {
        return this.url;
    }

    public final AdOptions getOptions() {
        return this.options;
    }
}
