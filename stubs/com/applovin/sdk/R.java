// Stand-in for the AppLovin MAX SDK (not served here): ids of its native ad templates; the stand-in builds these views in code, so no resource backs them.
package com.applovin.sdk;

public final class R {

    private R() {
    }

    public static final class layout {
        public static final int max_native_ad_banner_view = 0x7f0d0f00;
        public static final int max_native_ad_leader_view = 0x7f0d0f01;

        private layout() {
        }
    }

    public static final class id {
        public static final int applovin_native_advertiser_text_view = 0x7f0a0f00;
        public static final int applovin_native_body_text_view = 0x7f0a0f01;
        public static final int applovin_native_cta_button = 0x7f0a0f02;
        public static final int applovin_native_icon_image_view = 0x7f0a0f03;
        public static final int applovin_native_media_content_view = 0x7f0a0f04;
        public static final int applovin_native_options_view = 0x7f0a0f05;
        public static final int applovin_native_star_rating_view = 0x7f0a0f06;
        public static final int applovin_native_title_text_view = 0x7f0a0f07;

        private id() {
        }
    }
}
