// Stand-in for the Amazon Publisher Services SDK (not served here): a slot and the size asked for it.
package com.amazon.device.ads;

public class DTBAdSize {

    final int width;
    final int height;
    final String slotUUID;
    final String kind;

    public DTBAdSize(int width, int height, String slotUUID) {
        this(width, height, slotUUID, "banner");
    }

    DTBAdSize(int width, int height, String slotUUID, String kind) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
        this.kind = kind;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {

        public DTBInterstitialAdSize(String slotUUID) {
            super(0, 0, slotUUID, "interstitial");
        }
    }

    public static class DTBVideo extends DTBAdSize {

        public DTBVideo(int playerWidth, int playerHeight, String slotUUID) {
            super(playerWidth, playerHeight, slotUUID, "video");
        }
    }
}
