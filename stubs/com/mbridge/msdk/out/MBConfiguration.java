// Stand-in for the Mintegral SDK (not served here): only its version, which the project reports.
package com.mbridge.msdk.out;

public final class MBConfiguration {

    private MBConfiguration() {
    }

    public static final String SDK_VERSION = "MAL_1.0.8";
}
