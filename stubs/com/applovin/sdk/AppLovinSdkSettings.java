// Stand-in for the AppLovin MAX SDK (not served here): settings handed to AppLovinSdk.getInstance.
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinSdkSettings {

    private final Map<String, String> extraParameters = new HashMap<>();
    private boolean creativeDebuggerEnabled;
    private boolean verboseLogging;

    public AppLovinSdkSettings(Context context) {
    }

    /** A null value removes the key. */
    public void setExtraParameter(String key, String value) {
        if (key == null) return;
        if (value == null) {
            extraParameters.remove(key);
        } else {
            extraParameters.put(key, value);
        }
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        this.creativeDebuggerEnabled = enabled;
    }

    public void setVerboseLogging(boolean enabled) {
        this.verboseLogging = enabled;
    }

    String describe() {
        return extraParameters + " creativeDebugger=" + creativeDebuggerEnabled + " verbose=" + verboseLogging;
    }
}
