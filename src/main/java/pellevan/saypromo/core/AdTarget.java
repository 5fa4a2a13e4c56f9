package pellevan.saypromo.core;

/**
 * Marker for the target an ad response names (NamedTarget, TextTarget, PairTarget).
 */
public interface AdTarget {
}
