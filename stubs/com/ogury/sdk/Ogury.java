// Stand-in for the Ogury SDK (not served here): only its version, which the project reports.
package com.ogury.sdk;

public final class Ogury {

    private static final String VERSION = "1.0.9";

    private Ogury() {
    }

    public static String getSdkVersion() {
        return VERSION;
    }
}
