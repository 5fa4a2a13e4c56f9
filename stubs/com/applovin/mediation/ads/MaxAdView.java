// Stand-in for the AppLovin MAX SDK (not served here): a banner view that loads plain coloured ads and refreshes them.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.StandInAuction;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {

    private static final long REFRESH_MILLIS = 30_000L;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean impressionCounted;
    private boolean loading;
    private boolean autoRefresh = true;
    private boolean destroyed;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    public MaxAdView(String adUnitId, MaxAdFormat format, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /** Each loaded ad replaces the one shown; until auto refresh stops, the next load follows. */
    public void loadAd() {
        if (destroyed || loading) return;
        loading = true;
        StandInAuction.cancel(refresh);
        StandInAuction.request(adUnitId, format, Collections.<String, String>emptyMap(), new StandInAuction.Callback() {
            @Override
            public void onLoaded(MaxAd loaded) {
                loading = false;
                if (destroyed) return;
                showCreative(loaded);
                if (listener != null) listener.onAdLoaded(loaded);
                countImpressionIfShown();
                scheduleRefresh();
            }

            @Override
            public void onFailed(MaxError error) {
                loading = false;
                if (destroyed) return;
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                scheduleRefresh();
            }
        });
    }

    private void showCreative(final MaxAd loaded) {
        ad = loaded;
        impressionCounted = false;
        removeAllViews();
        View creative = new View(getContext());
        creative.setBackgroundColor(Color.HSVToColor(new float[]{Math.floorMod(loaded.getCreativeId().hashCode(), 360), 0.5f, 0.85f}));
        creative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(loaded);
            }
        });
        addView(creative, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** An ad is paid for once, when it is first on screen. */
    private void countImpressionIfShown() {
        final MaxAd shown = ad;
        if (shown == null || impressionCounted || !isAttachedToWindow()) return;
        impressionCounted = true;
        StandInAuction.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && revenueListener != null) revenueListener.onAdRevenuePaid(shown);
            }
        });
    }

    private void scheduleRefresh() {
        if (autoRefresh && !destroyed) StandInAuction.postDelayed(refresh, REFRESH_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        countImpressionIfShown();
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        StandInAuction.cancel(refresh);
    }

    public void destroy() {
        destroyed = true;
        stopAutoRefresh();
        removeAllViews();
        listener = null;
        revenueListener = null;
        localExtraParameters.clear();
    }
}
