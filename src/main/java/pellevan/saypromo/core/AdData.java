package pellevan.saypromo.core;

import okhttp3.HttpUrl;

/**
 * One ad as the response gives it: what it shows, the cached file if one is kept (else null), the
 * URL a click opens, the target it promotes and its options.
 */
public final class AdData {

    public final ContentSpec content;
    public final CacheEntry cacheEntry;
    public final HttpUrl url;
    public final AdTarget target;
    public final AdOptions options;

    public AdData(ContentSpec content, CacheEntry cacheEntry, HttpUrl url, AdTarget target, AdOptions options) {
        this.content = content;
        this.cacheEntry = cacheEntry;
        this.url = url;
        this.target = target;
        this.options = options;
    }
}
