package com.galratix.games.android.sdk.store.internal;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int activity_close_enter = 0x7f01000a;
        public static final int activity_close_exit = 0x7f01000b;
        public static final int activity_open_enter = 0x7f01000c;
        public static final int activity_open_exit = 0x7f01000d;
    }
    public static final class color {
        private color() {}

        public static final int black = 0x7f04001f;
        public static final int buttonNormal = 0x7f040026;
        public static final int buttonPressed = 0x7f040027;
        public static final int darkGray = 0x7f04002f;
        public static final int lightGray = 0x7f040038;
        public static final int light_gray = 0x7f040039;
        public static final int progressBar = 0x7f040051;
        public static final int progressBarBackground = 0x7f040052;
        public static final int red = 0x7f040053;
        public static final int white = 0x7f040060;
    }
    public static final class drawable {
        private drawable() {}

        public static final int bg_progress_bar = 0x7f060054;
        public static final int bg_web_view_button = 0x7f060055;
        public static final int bg_web_view_title_bar = 0x7f060056;
        public static final int dmmgames_logo = 0x7f060057;
        public static final int fanza_games_logo = 0x7f060058;
        public static final int ic_menu_close_clear_cancel = 0x7f060059;
        public static final int sandbox_bg_hl = 0x7f060068;
        public static final int sandbox_bg_lineshadow = 0x7f060069;
        public static final int sandbox_bg_loginarea = 0x7f06006a;
        public static final int sandbox_bt_login = 0x7f06006b;
        public static final int sandbox_bt_login_on = 0x7f06006c;
        public static final int sandbox_btn_login = 0x7f06006d;
        public static final int sandbox_chk_bg_mylibrary = 0x7f06006e;
        public static final int sandbox_list_checkbox = 0x7f06006f;
        public static final int sandbox_list_checkbox_on = 0x7f060070;
        public static final int sandbox_txt_copyright = 0x7f060071;
    }
    public static final class dimen {
        private dimen() {}

        public static final int sdk_version_text_size = 0x7f05006c;
        public static final int splash_image_max_height = 0x7f05006d;
    }
    public static final class id {
        private id() {}

        public static final int btn_close = 0x7f07001c;
        public static final int closebutton = 0x7f070026;
        public static final int loginAnnounce = 0x7f070044;
        public static final int loginArea = 0x7f070045;
        public static final int loginButton = 0x7f070046;
        public static final int loginChkSaveId = 0x7f070047;
        public static final int loginCopyright = 0x7f070048;
        public static final int loginId = 0x7f070049;
        public static final int loginLineShadow = 0x7f07004a;
        public static final int loginPassword = 0x7f07004b;
        public static final int splash_logo = 0x7f070070;
        public static final int splash_sdk_version = 0x7f070071;
        public static final int title = 0x7f070083;
        public static final int title_holder = 0x7f070085;
        public static final int title_layout = 0x7f070086;
        public static final int title_progress = 0x7f070087;
        public static final int txt_title = 0x7f07008b;
        public static final int web_view = 0x7f07008f;
        public static final int web_view_error_button_reload = 0x7f070090;
        public static final int web_view_error_message = 0x7f070091;
        public static final int web_view_error_page = 0x7f070092;
        public static final int web_view_error_title = 0x7f070093;
    }
    public static final class layout {
        private layout() {}

        public static final int activity_logo = 0x7f09001b;
        public static final int activity_webview = 0x7f09001c;
        public static final int activity_webview_timeout = 0x7f09001d;
        public static final int sandbox_login = 0x7f09002d;
    }
    public static final class string {
        private string() {}

        public static final int activity_animation_duration = 0x7f0b001f;
        public static final int auth_progress_message = 0x7f0b0021;
        public static final int error_application_info = 0x7f0b0023;
        public static final int error_dialog_button_label = 0x7f0b0024;
        public static final int error_dialog_title = 0x7f0b0025;
        public static final int error_login_cancel = 0x7f0b0026;
        public static final int error_network_message = 0x7f0b0027;
        public static final int error_profile_register_cancel = 0x7f0b0028;
        public static final int error_system_message = 0x7f0b0029;
        public static final int error_user_info = 0x7f0b002a;
        public static final int sandbox_dialog_msg_loading = 0x7f0b002c;
        public static final int sandbox_dialog_msg_logout = 0x7f0b002d;
        public static final int sandbox_dialog_title_logout = 0x7f0b002e;
        public static final int sandbox_error_grade_check_guest = 0x7f0b002f;
        public static final int sandbox_error_grade_check_member = 0x7f0b0030;
        public static final int sandbox_error_grade_check_title = 0x7f0b0031;
        public static final int sandbox_error_network_message = 0x7f0b0032;
        public static final int sandbox_error_system_message = 0x7f0b0033;
        public static final int sandbox_guest_login_announce = 0x7f0b0034;
        public static final int sandbox_login_announce = 0x7f0b0035;
        public static final int sandbox_login_btn_close = 0x7f0b0036;
        public static final int sandbox_login_empty = 0x7f0b0037;
        public static final int sandbox_login_error = 0x7f0b0038;
        public static final int sandbox_login_id_guide = 0x7f0b0039;
        public static final int sandbox_login_id_hint = 0x7f0b003a;
        public static final int sandbox_login_img_description = 0x7f0b003b;
        public static final int sandbox_login_pw_guide = 0x7f0b003c;
        public static final int sandbox_login_pw_hint = 0x7f0b003d;
        public static final int sandbox_login_save_id = 0x7f0b003e;
        public static final int sandbox_login_save_pass = 0x7f0b003f;
        public static final int sandbox_login_title = 0x7f0b0040;
        public static final int sdk_version_label = 0x7f0b0041;
        public static final int web_view_error_button_reload = 0x7f0b0044;
        public static final int web_view_error_message_timeout = 0x7f0b0045;
        public static final int web_view_error_title_timeout = 0x7f0b0046;
        public static final int webview_title_payment = 0x7f0b0047;
    }
    public static final class style {
        private style() {}

        public static final int Animation = 0x7f0c0002;
        public static final int Animation_Activity = 0x7f0c0003;
        public static final int AppTheme = 0x7f0c0006;
        public static final int MainMenuTheme = 0x7f0c00a4;
        public static final int Theme_SimpleAlertDialog = 0x7f0c011c;
        public static final int portal_check_tx_middle = 0x7f0c0173;
    }
    public static final class xml {
        private xml() {}

        public static final int network_security_config = 0x7f0e0000;
    }
}
