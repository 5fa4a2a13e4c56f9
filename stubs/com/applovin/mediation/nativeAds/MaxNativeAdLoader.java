// Stand-in for the AppLovin MAX SDK (not served here): loads native ads of one ad unit into MaxNativeAdViews.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.StandInAuction;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private MaxNativeAdListener nativeAdListener;
    private MaxAdRevenueListener revenueListener;
    private final Map<MaxAd, MaxNativeAdView> liveAds = new HashMap<>();

    public MaxNativeAdLoader(String adUnitId, AppLovinSdk sdk, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /** Fills the given view; its revenue is paid once the view is first on screen. */
    public void loadAd(final MaxNativeAdView view) {
        StandInAuction.request(adUnitId, MaxAdFormat.NATIVE, Collections.<String, String>emptyMap(), new StandInAuction.Callback() {
            @Override
            public void onLoaded(final MaxAd ad) {
                liveAds.put(ad, view);
                view.render(ad, new Runnable() {
                    @Override
                    public void run() {
                        if (nativeAdListener != null) nativeAdListener.onNativeAdClicked(ad);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        StandInAuction.post(new Runnable() {
                            @Override
                            public void run() {
                                if (liveAds.containsKey(ad) && revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                            }
                        });
                    }
                });
                if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(view, ad);
            }

            @Override
            public void onFailed(MaxError error) {
                if (nativeAdListener != null) nativeAdListener.onNativeAdLoadFailed(adUnitId, error);
            }
        });
    }

    /** The ad's view is emptied and the ad pays and clicks no more. */
    public void destroy(MaxAd ad) {
        MaxNativeAdView view = liveAds.remove(ad);
        if (view != null) view.clear();
    }
}
