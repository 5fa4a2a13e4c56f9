// Stand-in for the AppLovin MAX SDK (not served here): one loaded ad with its unit, format, network and revenue.
package com.applovin.mediation;

public interface MaxAd {

    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    /** Revenue of one impression in US dollars. */
    double getRevenue();

    String getCreativeId();

    String getNetworkPlacement();

    MaxAdWaterfallInfo getWaterfall();
}
