package pellevan.saypromo.core;

/**
 * Stateless placement marker, returned by PlacementContext.getPlacement.
 */
public final class AdPlacement {
}
