// Stand-in for the Vungle (Liftoff) SDK (not served here): only its version, which the project reports.
package com.vungle.ads;

public final class BuildConfig {

    private BuildConfig() {
    }

    public static final String VERSION_NAME = "1.0.13";
}
