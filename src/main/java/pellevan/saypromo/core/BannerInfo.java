package pellevan.saypromo.core;

/**
 * Marker for banner details.
 */
public interface BannerInfo {
}
