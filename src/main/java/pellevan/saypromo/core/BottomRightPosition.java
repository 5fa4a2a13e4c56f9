/*
 * Marker for the bottom-right corner, which PlacementParser returns for "bottom-right".
 */
package pellevan.saypromo.core;

public final class BottomRightPosition implements PlacementPosition {
}
