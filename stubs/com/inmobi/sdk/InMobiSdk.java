// Stand-in for the InMobi SDK (not served here): only its version, which the project reports.
package com.inmobi.sdk;

public final class InMobiSdk {

    private static final String VERSION = "1.0.6";

    private InMobiSdk() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
