// Stand-in for the Smaato SDK (not served here): only its version, which the project reports.
package com.smaato.sdk.core;

public final class SmaatoSdk {

    private static final String VERSION = "1.0.10";

    private SmaatoSdk() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
