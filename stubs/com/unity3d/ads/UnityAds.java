// Stand-in for the Unity Ads SDK (not served here): only its version, which the project reports.
package com.unity3d.ads;

public final class UnityAds {

    private static final String VERSION = "1.0.11";

    private UnityAds() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
