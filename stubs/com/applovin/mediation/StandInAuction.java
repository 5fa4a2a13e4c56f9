// Stand-in for the AppLovin MAX SDK (not served here): the auction of its one stand-in network, shared by the ad classes; every answer comes on the main looper.
package com.applovin.mediation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class StandInAuction {

    public static final String NETWORK_NAME = "StandIn";
    /** Extra parameter in which the caller passes a floor, a CPM in US dollars. */
    public static final String FLOOR_PARAMETER = "jC7Fp";

    public static final int ERROR_NO_FILL = 204;
    public static final int ERROR_INVALID_AD_UNIT = 400;
    public static final int ERROR_DISPLAY_FAILED = 500;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicLong REQUESTS = new AtomicLong();

    private StandInAuction() {
    }

    public interface Callback {
        void onLoaded(MaxAd ad);

        void onFailed(MaxError error);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /**
     * The network bids a CPM between 0.50 and 4.49 worked out from the ad unit and the number of the
     * request; a bid under the caller's floor is no fill. The ad's revenue is its CPM / 1000.
     */
    public static void request(final String adUnitId, final MaxAdFormat format,
                               final Map<String, String> extraParameters, final Callback callback) {
        final long startedAt = SystemClock.elapsedRealtime();
        final Double floor = parseFloor(extraParameters.get(FLOOR_PARAMETER));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Latency covers only the wait for the main looper, so it stays near zero, whereas
                // the AppLovin SDK reports real network round trips.
                long latency = SystemClock.elapsedRealtime() - startedAt;
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    callback.onFailed(new MaxError(ERROR_INVALID_AD_UNIT, "Invalid ad unit id", "no ad unit id was given"));
                    return;
                }
                long number = REQUESTS.incrementAndGet();
                double cpm = 0.5 + Math.floorMod((adUnitId + "#" + number).hashCode(), 400) / 100.0;
                if (floor != null && cpm < floor) {
                    callback.onFailed(new MaxError(ERROR_NO_FILL, "No fill",
                            String.format(Locale.US, "%s bid %.2f under floor %.2f", NETWORK_NAME, cpm, floor)));
                    return;
                }
                String placement = NETWORK_NAME.toLowerCase(Locale.US) + "_" + format.getLabel().toLowerCase(Locale.US)
                        + "_" + Integer.toHexString(adUnitId.hashCode());
                Bundle credentials = new Bundle();
                credentials.putString("placement_id", placement);
                MaxNetworkResponseInfo response = new MaxNetworkResponseInfo(
                        MaxNetworkResponseInfo.AdLoadState.AD_LOADED, new MaxMediatedNetworkInfo(NETWORK_NAME),
                        credentials, true, latency, null);
                // The waterfall always holds this one answer, loaded and bidding; in the AppLovin
                // SDK it lists each network the auction tried.
                MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo(Collections.singletonList(response), latency);
                callback.onLoaded(new LoadedAd(adUnitId, format, NETWORK_NAME, cpm / 1000.0,
                        NETWORK_NAME.toLowerCase(Locale.US) + "-" + number, placement, waterfall));
            }
        });
    }

    private static Double parseFloor(String text) {
        if (text == null) return null;
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class LoadedAd implements MaxAd {

        private final String adUnitId;
        private final MaxAdFormat format;
        private final String networkName;
        private final double revenue;
        private final String creativeId;
        private final String networkPlacement;
        private final MaxAdWaterfallInfo waterfall;

        LoadedAd(String adUnitId, MaxAdFormat format, String networkName, double revenue, String creativeId,
                 String networkPlacement, MaxAdWaterfallInfo waterfall) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.networkName = networkName;
            this.revenue = revenue;
            this.creativeId = creativeId;
            this.networkPlacement = networkPlacement;
            this.waterfall = waterfall;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public String getNetworkName() {
            return networkName;
        }

        @Override
        public double getRevenue() {
            return revenue;
        }

        @Override
        public String getCreativeId() {
            return creativeId;
        }

        @Override
        public String getNetworkPlacement() {
            return networkPlacement;
        }

        @Override
        public MaxAdWaterfallInfo getWaterfall() {
            return waterfall;
        }

        @Override
        public String toString() {
            return "MaxAd{adUnitId=" + adUnitId + ", format=" + format + ", network=" + networkName
                    + ", revenue=" + revenue + ", creativeId=" + creativeId + "}";
        }
    }
}
