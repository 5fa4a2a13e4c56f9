// Stand-in for the Amazon Publisher Services SDK (not served here): how rich-media ads are rendered.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
