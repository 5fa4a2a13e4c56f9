// Stand-in for the Amazon Publisher Services SDK (not served here): a bid for the sizes of a request.
package com.amazon.device.ads;

import java.util.List;

public final class DTBAdResponse {

    private final String bidId;
    private final List<DTBAdSize> sizes;

    DTBAdResponse(String bidId, List<DTBAdSize> sizes) {
        this.bidId = bidId;
        this.sizes = sizes;
    }

    /** Names the bid, the app key and every slot with its kind and size. */
    public String getImpressionUrl() {
        StringBuilder url = new StringBuilder("https://aps.standin.invalid/impression?bid=").append(bidId)
                .append("&app=").append(AdRegistration.registeredAppKey())
                .append("&network=").append(AdRegistration.adNetwork());
        for (DTBAdSize size : sizes) {
            url.append("&slot=").append(size.slotUUID).append(':').append(size.kind)
                    .append(':').append(size.width).append('x').append(size.height);
        }
        return url.toString();
    }
}
