// Stand-in for the Pangle SDK (not served here): only its version, which the project reports.
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGSdk {

    private static final String VERSION = "1.0.1.0";

    private PAGSdk() {
    }

    public static String getSDKVersion() {
        return VERSION;
    }
}
