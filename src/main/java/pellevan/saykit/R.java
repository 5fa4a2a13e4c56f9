package pellevan.saykit;

public final class R {
    private R() {}

    public static final class color {
        public static final int sk_00A84F = 2131099890;
        public static final int sk_1C1B1F = 2131099891;
        public static final int sk_1F1F20 = 2131099892;
        public static final int sk_49454F = 2131099893;
        public static final int sk_accent = 2131099894;
        public static final int sk_black = 2131099895;
        public static final int sk_transparent = 2131099896;
        public static final int sk_white = 2131099897;

        private color() {}
    }

    public static final class dimen {
        public static final int sk_app_update_description_line_space = 2131165457;
        public static final int sk_app_update_description_size = 2131165458;
        public static final int sk_app_update_title_size = 2131165459;
        public static final int sk_app_update_width_max = 2131165460;
        public static final int sk_consent_unity_width_max = 2131165461;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_icon = 2131231300;
        public static final int sk_app_update_background = 2131231312;
        public static final int sk_app_update_button = 2131231313;
        public static final int sk_consent_unity_background = 2131231314;
        public static final int sk_consent_unity_button_accept = 2131231315;
        public static final int sk_consent_unity_button_ok = 2131231316;
        public static final int sk_consent_unity_check_off = 2131231317;
        public static final int sk_consent_unity_check_on = 2131231318;
        public static final int sk_consent_unity_icon_accept = 2131231319;
        public static final int sk_loader_background = 2131231320;

        private drawable() {}
    }

    public static final class id {
        public static final int sk_app_update_button = 2131362398;
        public static final int sk_app_update_description = 2131362399;
        public static final int sk_app_update_title = 2131362400;
        public static final int sk_consent_unity_button_accept = 2131362401;
        public static final int sk_consent_unity_button_ok = 2131362402;
        public static final int sk_consent_unity_description = 2131362403;
        public static final int sk_consent_unity_icon_accept = 2131362404;
        public static final int sk_consent_unity_privacy = 2131362405;
        public static final int sk_consent_unity_title = 2131362406;

        private id() {}
    }

    public static final class layout {
        public static final int sk_app_update = 2131558574;
        public static final int sk_consent_unity = 2131558575;
        public static final int sk_loader = 2131558576;

        private layout() {}
    }

    public static final class string {
        public static final int sk_admob_app_id = 2131886385;
        public static final int sk_facebook_app_id = 2131886386;
        public static final int sk_facebook_app_name = 2131886387;
        public static final int sk_facebook_client_token = 2131886388;

        private string() {}
    }

    public static final class style {
        public static final int sk_app_update = 2131952128;
        public static final int sk_base = 2131952129;
        public static final int sk_base_fullscreen = 2131952130;
        public static final int sk_base_popup = 2131952131;
        public static final int sk_consent_unity = 2131952132;
        public static final int sk_loader = 2131952133;

        private style() {}
    }

    public static final class xml {
        public static final int sk_network_security_config = 2132082693;

        private xml() {}
    }
}
