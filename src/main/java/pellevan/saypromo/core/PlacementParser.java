/*
 * Maps a corner name to its position object. Matching is exact and case-sensitive, so "Top-Left",
 * an unknown name or null all give null.
 */
package pellevan.saypromo.core;

public final class PlacementParser {
    public static PlacementPosition parsePosition(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "top-left":
                return new TopLeftPosition();
            case "top-right":
                return new TopRightPosition();
            case "bottom-left":
                return new BottomLeftPosition();
            case "bottom-right":
                return new BottomRightPosition();
            default:
        }

        return null;
    }
}
