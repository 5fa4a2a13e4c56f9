/*
 * Marker for the top-left corner, which PlacementParser returns for "top-left".
 */
package pellevan.saypromo.core;

public final class TopLeftPosition implements PlacementPosition {
}
