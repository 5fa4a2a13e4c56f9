package pellevan.saypromo.core;

/**
 * An OverlaySpec made ready to load: the same fields, its file wrapped in LocalFile.
 */
public final class Overlay {

    public final String source;
    public final LocalFile file;
    public final PlacementPosition closePosition;
    public final String style;
    public final int timing;

    public Overlay(String source, LocalFile file, PlacementPosition closePosition, String style, int timing) {
        this.source = source;
        this.file = file;
        this.closePosition = closePosition;
        this.style = style;
        this.timing = timing;
    }
}
