package pellevan.saypromo.core;

/**
 * Media with its overlay, ready to load.
 */
public final class MediaWithOverlayContent implements Content {

    public final Media media;
    public final Overlay overlay;

    public MediaWithOverlayContent(Media media, Overlay overlay) {
        this.media = media;
        this.overlay = overlay;
    }
}
