// Stand-in for the AppLovin MAX SDK (not served here): loading and showing shared by the interstitial and rewarded ads.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.StandInAuction;

import java.util.HashMap;
import java.util.Map;

public abstract class StandInFullscreenAd {

    private static final String TAG = "MaxFullscreenAd";

    final String adUnitId;
    private final MaxAdFormat format;
    Activity activity;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAd readyAd;
    private boolean loading;

    StandInFullscreenAd(String adUnitId, MaxAdFormat format, Activity activity) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.activity = activity;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /** A load while one runs is ignored; an ad that is still ready is reported loaded again. */
    public void loadAd() {
        if (loading) return;
        final MaxAd ready = readyAd;
        if (ready != null) {
            StandInAuction.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdLoaded(ready);
                }
            });
            return;
        }
        loading = true;
        StandInAuction.request(adUnitId, format, new HashMap<>(extraParameters), new StandInAuction.Callback() {
            @Override
            public void onLoaded(MaxAd ad) {
                loading = false;
                readyAd = ad;
                Log.d(TAG, "loaded " + ad + " extras=" + localExtraParameters.keySet());
                if (listener != null) listener.onAdLoaded(ad);
            }

            @Override
            public void onFailed(MaxError error) {
                loading = false;
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
            }
        });
    }

    public boolean isReady() {
        return readyAd != null;
    }

    /**
     * Covers the activity with a plain coloured ad, then, each step in its own main-looper turn:
     * displayed, revenue paid, the reward of a rewarded ad, and hidden, which takes the ad away.
     */
    public void showAd() {
        final MaxAd ad = readyAd;
        if (ad == null) {
            Log.w(TAG, "showAd: no ad is ready for " + adUnitId);
            return;
        }
        readyAd = null;
        final Activity host = activity;
        final View creative = new View(host);
        creative.setBackgroundColor(Color.HSVToColor(new float[]{Math.floorMod(ad.getCreativeId().hashCode(), 360), 0.4f, 0.9f}));
        creative.setClickable(true);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(ad);
            }
        });
        StandInAuction.post(new Runnable() {
            @Override
            public void run() {
                if (host == null || host.isFinishing() || host.isDestroyed()) {
                    if (listener != null) {
                        listener.onAdDisplayFailed(ad, new MaxError(StandInAuction.ERROR_DISPLAY_FAILED,
                                "Activity is gone", "the ad had no activity to show in"));
                    }
                    return;
                }
                final ViewGroup content = host.findViewById(android.R.id.content);
                if (content != null) {
                    content.addView(creative, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (listener != null) listener.onAdDisplayed(ad);
                StandInAuction.post(new Runnable() {
                    @Override
                    public void run() {
                        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                        StandInAuction.post(new Runnable() {
                            @Override
                            public void run() {
                                onWatched(ad);
                                StandInAuction.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (content != null) content.removeView(creative);
                                        if (listener != null) listener.onAdHidden(ad);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /** Called once the ad has been watched to its end, before it is hidden. */
    abstract void onWatched(MaxAd ad);
}
