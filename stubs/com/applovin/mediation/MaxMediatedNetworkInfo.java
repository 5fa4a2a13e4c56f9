// Stand-in for the AppLovin MAX SDK (not served here): the network behind a waterfall answer.
package com.applovin.mediation;

public final class MaxMediatedNetworkInfo {

    private final String name;

    MaxMediatedNetworkInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
