/*
 * Marker for the bottom-left corner, which PlacementParser returns for "bottom-left".
 */
package pellevan.saypromo.core;

public final class BottomLeftPosition implements PlacementPosition {
}
