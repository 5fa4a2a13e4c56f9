// Stand-in for the Chartboost SDK (not served here): only its version, which the project reports.
package com.chartboost.sdk;

public final class Chartboost {

    private static final String VERSION = "1.0.2";

    private Chartboost() {
    }

    public static String getSDKVersion() {
        return VERSION;
    }
}
