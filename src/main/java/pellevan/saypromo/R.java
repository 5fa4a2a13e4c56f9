package pellevan.saypromo;

public final class R {

    private R() {}

    public static final class bool {
        public static final int sp_dark_mode = 2131034117;

        private bool() {}
    }

    public static final class drawable {
        public static final int sp_close_arrow = 2131231345;
        public static final int sp_close_background = 2131231346;
        public static final int sp_close_cross = 2131231347;
        public static final int sp_logo = 2131231348;
        public static final int sp_logo_icon = 2131231349;
        public static final int sp_splash_button = 2131231350;
        public static final int sp_store_get_background = 2131231351;
        public static final int sp_store_get_button = 2131231352;
        public static final int sp_store_native_background = 2131231353;
        public static final int sp_store_native_button = 2131231354;
        public static final int sp_store_native_google_play = 2131231355;
        public static final int sp_store_native_star = 2131231356;

        private drawable() {}
    }

    public static final class id {
        public static final int sp_close = 2131362424;
        public static final int sp_close_area = 2131362425;
        public static final int sp_logo = 2131362426;
        public static final int sp_progress = 2131362427;
        public static final int sp_splash_button = 2131362428;
        public static final int sp_splash_container = 2131362429;
        public static final int sp_splash_image = 2131362430;
        public static final int sp_splash_title = 2131362431;
        public static final int sp_store_get_button = 2131362432;
        public static final int sp_store_get_container = 2131362433;
        public static final int sp_store_get_image = 2131362434;
        public static final int sp_store_native_animation_container = 2131362435;
        public static final int sp_store_native_button = 2131362436;
        public static final int sp_store_native_click_container = 2131362437;
        public static final int sp_store_native_image = 2131362438;
        public static final int sp_store_native_rating = 2131362439;
        public static final int sp_store_native_star = 2131362440;
        public static final int sp_store_native_title = 2131362441;
        public static final int sp_timer = 2131362442;
        public static final int sp_video_player = 2131362443;
        public static final int sp_web_player = 2131362444;

        private id() {}
    }

    public static final class layout {
        public static final int sp_ad = 2131558584;
        public static final int sp_store = 2131558585;

        private layout() {}
    }

    public static final class style {
        public static final int sp_ad = 2131952137;
        public static final int sp_store = 2131952138;

        private style() {}
    }

    public static final class styleable {
        public static final int[] sp_max_width_frame_layout = {android.R.attr.maxWidth};
        public static final int sp_max_width_frame_layout_android_maxWidth = 0;
        public static final int[] sp_max_width_linear_layout = {android.R.attr.maxWidth};
        public static final int sp_max_width_linear_layout_android_maxWidth = 0;
        public static final int[] sp_rounded_image_view = {android.R.attr.radius};
        public static final int sp_rounded_image_view_android_radius = 0;

        private styleable() {}
    }

    public static final class xml {
        public static final int sp_network_security_config = 2132082694;

        private xml() {}
    }

}
