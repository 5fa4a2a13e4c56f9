/*
 * Common type for the four corner markers that PlacementParser produces.
 */
package pellevan.saypromo.core;

public interface PlacementPosition {
}
