// Stand-in for the Google Mobile Ads SDK (not served here): only its version, which the project reports.
package com.google.android.gms.ads;

public final class MobileAds {

    private static final String VERSION = "1.0.5";

    private MobileAds() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
