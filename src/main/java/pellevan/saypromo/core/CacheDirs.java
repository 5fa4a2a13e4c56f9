/*
 * Resolves the context's cache, files and external cache directories once, at construction, and
 * keeps them in fields. The context itself is read from the wrapped dependencies on every
 * getContext call.
 */
package pellevan.saypromo.core;

import android.content.Context;

import java.io.File;

public final class CacheDirs implements FileDirs, FileDirsDependencies {
    public final FileDirsDependencies base;
    public final File cacheDir;
    public final File filesDir;
    public final File externalCacheDir;

    public final File findExternalCacheDir() {
        try {
            return this.base.getContext().getExternalCacheDir();
        } catch (Throwable e) {
            return null;
        }
    }

    public CacheDirs(FileDirsDependencies base) {
        // Must be assigned first, because getContext on the next lines reads it.
        this.base = base;
        this.cacheDir = getContext().getCacheDir();
        this.filesDir = getContext().getFilesDir();
        this.externalCacheDir = findExternalCacheDir();
    }

    public final File getFilesDir() {
        return this.filesDir;
    }

    @Override
    public final Context getContext() {
        return this.base.getContext();
    }
}
