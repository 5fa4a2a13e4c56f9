// Stand-in for the Amazon Publisher Services SDK (not served here): mediations the bids can go to.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
