// Stand-in for the Amazon Publisher Services SDK (not served here): which mediation the bids go to.
package com.amazon.device.ads;

public final class DTBAdNetworkInfo {

    final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
