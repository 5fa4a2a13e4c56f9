// Stand-in for the Meta Audience Network SDK (not served here): only its version, which the project reports.
package com.facebook.ads;

public final class BuildConfig {

    private BuildConfig() {
    }

    public static final String VERSION_NAME = "1.0.3";
}
