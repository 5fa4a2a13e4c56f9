// Stand-in for the AppLovin MAX SDK (not served here): the SDK instance, its settings and its start-up.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.LocaleList;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AppLovinSdk {

    public static final String VERSION = "1.0.0-standin";

    private static final String TAG = "AppLovinSdk";
    private static final Map<String, AppLovinSdk> INSTANCES = new HashMap<>();

    private final String sdkKey;
    private final AppLovinSdkSettings settings;
    private final Context context;
    private String mediationProvider;
    private String userIdentifier;
    private AppLovinSdkConfiguration configuration;

    private AppLovinSdk(String sdkKey, AppLovinSdkSettings settings, Context context) {
        this.sdkKey = sdkKey;
        this.settings = settings;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One instance per SDK key; the settings of the first call stay with it. */
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = INSTANCES.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(sdkKey, settings, context);
            INSTANCES.put(sdkKey, sdk);
        }
        return sdk;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    /** Finishes on the main looper; the configuration carries the country of the device locale. */
    public void initializeSdk(final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configuration == null) {
                    configuration = new AppLovinSdkConfiguration(deviceCountry());
                    Log.d(TAG, "initialized key=" + sdkKey + " provider=" + mediationProvider
                            + " user=" + userIdentifier + " country=" + configuration.getCountryCode());
                }
                if (listener != null) {
                    listener.onSdkInitialized(configuration);
                }
            }
        });
    }

    private String deviceCountry() {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        Locale locale = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
        return locale.getCountry();
    }

    /** There is no debugger screen here: it logs what it would show. */
    public void showMediationDebugger() {
        Log.i(TAG, "mediation debugger: key=" + sdkKey + " initialized=" + (configuration != null)
                + " extras=" + settings.describe());
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
