// Stand-in for the Adjust v4 SDK (not served here): records what it is handed; an install with no attribution server is organic, its adid made on the device.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    /** The config of the started SDK, null before onCreate. */
    public static volatile AdjustConfig config;
    public static volatile boolean resumed;
    public static volatile String pushToken;
    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();

    private static volatile String adid;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        SharedPreferences preferences = adjustConfig.context.getApplicationContext()
                .getSharedPreferences("com.adjust.sdk.standin", Context.MODE_PRIVATE);
        synchronized (Adjust.class) {
            String id = preferences.getString("adid", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("adid", id).apply();
            }
            adid = id;
            config = adjustConfig;
        }
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    /** Null until the SDK has started, as no attribution exists before the first session. */
    public static AdjustAttribution getAttribution() {
        String id = adid;
        if (id == null) {
            return null;
        }
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerName = "Organic";
        attribution.network = "Organic";
        attribution.adid = id;
        return attribution;
    }

    public static String getAdid() {
        return adid;
    }

    public static String getSdkVersion() {
        return "android4.0.0-standin";
    }

    /** Events handed over before onCreate are dropped, as the SDK is not running yet. */
    public static void trackEvent(AdjustEvent event) {
        if (config != null) {
            trackedEvents.add(event);
        }
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }
}
