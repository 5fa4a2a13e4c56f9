package pellevan.saypromo.core;

/**
 * Stateless placement marker, returned by ServiceLocator2.getPlacement.
 */
public final class AdPlacement {
}
