package pellevan.saypromo.core;

/**
 * An overlay alone, ready to load.
 */
public final class OverlayOnlyContent implements Content {

    public final Overlay overlay;

    public OverlayOnlyContent(Overlay overlay) {
        this.overlay = overlay;
    }
}
