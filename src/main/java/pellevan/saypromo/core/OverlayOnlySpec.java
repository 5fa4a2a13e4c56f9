package pellevan.saypromo.core;

/**
 * Content of an overlay alone.
 */
public final class OverlayOnlySpec implements ContentSpec {

    public final OverlaySpec overlay;

    public OverlayOnlySpec(OverlaySpec overlay) {
        this.overlay = overlay;
    }
}
