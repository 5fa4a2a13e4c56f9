// Stand-in for the AppLovin MAX SDK (not served here): the networks asked for one ad and how long it took.
package com.applovin.mediation;

import java.util.List;

public final class MaxAdWaterfallInfo {

    private final List<MaxNetworkResponseInfo> networkResponses;
    private final long latencyMillis;

    MaxAdWaterfallInfo(List<MaxNetworkResponseInfo> networkResponses, long latencyMillis) {
        this.networkResponses = networkResponses;
        this.latencyMillis = latencyMillis;
    }

    public List<MaxNetworkResponseInfo> getNetworkResponses() {
        return networkResponses;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }
}
