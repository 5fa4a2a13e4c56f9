package pellevan.saypromo.core;

import java.io.File;

/**
 * The overlay an ad response names, drawn over or instead of the media, with the file it is to be
 * kept in. closePosition is null for an unknown corner; timing is the seconds before the close
 * button shows.
 */
public final class OverlaySpec {

    public final String source;
    public final File file;
    public final PlacementPosition closePosition;
    public final String style;
    public final int timing;

    public OverlaySpec(String source, File file, PlacementPosition closePosition, String style, int timing) {
        this.source = source;
        this.file = file;
        this.closePosition = closePosition;
        this.style = style;
        this.timing = timing;
    }
}
