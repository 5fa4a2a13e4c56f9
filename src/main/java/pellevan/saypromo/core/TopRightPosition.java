/*
 * Marker for the top-right corner, which PlacementParser returns for "top-right".
 */
package pellevan.saypromo.core;

public final class TopRightPosition implements PlacementPosition {
}
