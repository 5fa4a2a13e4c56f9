package pellevan.saypromo.core;

/**
 * Marker for the layout an ad is drawn with.
 */
public interface LayoutStrategy {
}
