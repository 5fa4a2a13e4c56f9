/*
 * Turns ad data into a single pending load request. load converts the content spec into content,
 * picks up the cached file if there is one, and stores a LoadRequest with the callback, URL,
 * target and options. Only one request is held at a time: load returns false until clear drops it.
 * Both methods lock on the loader instance.
 */
package pellevan.saypromo.core;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

public final class AdLoader implements AdLoaderDependencies {

    public final AdLoaderDependencies dependencies;
    /**
     * The pending request; null means idle and lets load proceed.
     */
    public LoadRequest current;

    public AdLoader(AdLoaderDependencies dependencies) {
        this.dependencies = dependencies;
    }

    public final synchronized boolean load(AdData data, LoadCallback callback) {

        if (this.current != null) {
            return false;
        }
        // getClass throws NullPointerException if the converter is null, so the call fails before
        // any state changes.
        this.dependencies.getResourceConverter().getClass();

        ContentSpec spec = data.content;
        Content content = null;

        if (spec instanceof MediaWithOverlaySpec) {
            content = new MediaWithOverlayContent(ResourceConverter.convert(((MediaWithOverlaySpec) spec).media), new Overlay(((MediaWithOverlaySpec) spec).overlay.source, new LocalFile(((MediaWithOverlaySpec) spec).overlay.file), ((MediaWithOverlaySpec) spec).overlay.closePosition, ((MediaWithOverlaySpec) spec).overlay.style, ((MediaWithOverlaySpec) spec).overlay.timing));
        } else if (spec instanceof MediaOnlySpec) {
            content = new MediaOnlyContent(ResourceConverter.convert(((MediaOnlySpec) spec).media));
        } else if (spec instanceof OverlayOnlySpec) {
            content = new OverlayOnlyContent(new Overlay(((OverlayOnlySpec) spec).overlay.source, new LocalFile(((OverlayOnlySpec) spec).overlay.file), ((OverlayOnlySpec) spec).overlay.closePosition, ((OverlayOnlySpec) spec).overlay.style, ((OverlayOnlySpec) spec).overlay.timing));
        } else {
            // Spec variants other than the three handled above throw here, and current stays
            // unchanged.
            throw new NoWhenBranchMatchedException();
        }

        CacheEntry cacheEntry = data.cacheEntry;
        File file = null;
        // Data with no cache entry yields a request whose file is null.
        if (cacheEntry != null) {
            file = cacheEntry.file;
        }

        this.current = new LoadRequest(callback, content, file, data.url, data.target, data.options);

        return true;
    }

    public final synchronized void clear() {
        this.current = null;
    }

    @Override
    public final ResourceConverter getResourceConverter() {
        return this.dependencies.getResourceConverter();
    }
}
