// Stand-in for the Amazon Publisher Services SDK (not served here): registration of the app with its app key.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {

    private static final String VERSION = "aps-standin-1.0.0";

    private static AdRegistration instance;
    private static DTBAdNetworkInfo adNetworkInfo;
    private static String[] mraidSupportedVersions;
    private static MRAIDPolicy mraidPolicy;

    private final String appKey;

    private AdRegistration(String appKey, Context context) {
        this.appKey = appKey;
    }

    /** The first app key registered stays for the life of the process. */
    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration(appKey, context);
        }
        return instance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions == null ? null : versions.clone();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static String getVersion() {
        return VERSION;
    }

    static synchronized String registeredAppKey() {
        return instance == null ? null : instance.appKey;
    }

    static DTBAdNetwork adNetwork() {
        return adNetworkInfo == null ? null : adNetworkInfo.network;
    }
}
