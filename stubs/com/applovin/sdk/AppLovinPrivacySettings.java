// Stand-in for the AppLovin MAX SDK (not served here): the user's consent, kept in the app's preferences.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences("applovin_privacy_settings", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("has_user_consent", hasUserConsent)
                .apply();
    }
}
