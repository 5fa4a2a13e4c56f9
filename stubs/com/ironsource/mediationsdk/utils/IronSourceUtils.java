// Stand-in for the ironSource SDK (not served here): only its version, which the project reports.
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {

    private static final String VERSION = "1.0.7";

    private IronSourceUtils() {
    }

    public static String getSDKVersion() {
        return VERSION;
    }
}
