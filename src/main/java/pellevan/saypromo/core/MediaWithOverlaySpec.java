package pellevan.saypromo.core;

/**
 * Content of media with an overlay drawn over it.
 */
public final class MediaWithOverlaySpec implements ContentSpec {

    public final MediaSpec media;
    public final OverlaySpec overlay;

    public MediaWithOverlaySpec(MediaSpec media, OverlaySpec overlay) {
        this.media = media;
        this.overlay = overlay;
    }
}
