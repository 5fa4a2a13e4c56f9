// Stand-in for the AppLovin MAX SDK (not served here): the configuration handed over when the SDK has started.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {

    private final String countryCode;

    AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
