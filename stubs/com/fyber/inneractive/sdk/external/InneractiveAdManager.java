// Stand-in for the DT Exchange (Fyber) SDK (not served here): only its version, which the project reports.
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {

    private static final String VERSION = "1.0.4";

    private InneractiveAdManager() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
