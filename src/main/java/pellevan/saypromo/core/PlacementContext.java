/*
 * Supplies banner info, the placement, settings and analytics to placement code.
 */
package pellevan.saypromo.core;

public interface PlacementContext {
    BannerInfo getBannerInfo();

    AdPlacement getPlacement();

    Settings getSettings();

    Analytics getAnalytics();
}
