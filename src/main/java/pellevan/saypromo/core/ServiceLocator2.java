package pellevan.saypromo.core;

/**
 * Accessors for banner info, placement, settings and analytics.
 */
public interface ServiceLocator2 {
    BannerInfo getBannerInfo();

    AdPlacement getPlacement();

    Settings getSettings();

    Analytics getAnalytics();
}
