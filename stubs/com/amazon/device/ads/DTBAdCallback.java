// Stand-in for the Amazon Publisher Services SDK (not served here): the answer to an ad request.
package com.amazon.device.ads;

public interface DTBAdCallback {

    void onFailure(AdError error);

    void onSuccess(DTBAdResponse response);
}
