// Stand-in for the Amazon Publisher Services SDK (not served here): one bid request; the answer comes on the main looper.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class DTBAdRequest {

    private static final AtomicLong BIDS = new AtomicLong();

    private final List<DTBAdSize> sizes = new ArrayList<>();

    public DTBAdRequest() {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        this.sizes.addAll(Arrays.asList(sizes));
    }

    /** Fails when the app is not registered or no slot was given; otherwise bids for the sizes given. */
    public void loadAd(final DTBAdCallback callback) {
        final List<DTBAdSize> requested = new ArrayList<>(sizes);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdRegistration.registeredAppKey() == null) {
                    callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "AdRegistration has no app key"));
                } else if (requested.isEmpty()) {
                    callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "no ad size was set"));
                } else {
                    for (DTBAdSize size : requested) {
                        if (size.slotUUID == null || size.slotUUID.trim().isEmpty()) {
                            callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "a slot has no id"));
                            return;
                        }
                    }
                    callback.onSuccess(new DTBAdResponse("bid-" + BIDS.incrementAndGet(), requested));
                }
            }
        });
    }
}
