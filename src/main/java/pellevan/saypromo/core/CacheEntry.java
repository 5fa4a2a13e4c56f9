/*
 * Records a cached file with its source URL and a timestamp. AdLoader reads only the file.
 */
package pellevan.saypromo.core;

import java.io.File;

import okhttp3.HttpUrl;

public final class CacheEntry {

    public final File file;
    public final HttpUrl url;
    public final long timestamp;

    public CacheEntry(File file, HttpUrl httpUrl, long timestamp) {
        this.file = file;
        this.url = httpUrl;
        this.timestamp = timestamp;
    }
}
