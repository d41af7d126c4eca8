package com.galratix.games.android.auth;

public final class R {
    private R() {
        super();
    }

    public static final class anim {
        private anim() {
            super();
        }

        public static final int activity_close_enter = 0x7f01000a;
        public static final int activity_close_exit = 0x7f01000b;
        public static final int activity_open_enter = 0x7f01000c;
        public static final int activity_open_exit = 0x7f01000d;
    }

    public static final class color {
        private color() {
            super();
        }

        public static final int black = 0x7f04001f;
        public static final int red = 0x7f040053;
    }

    public static final class drawable {
        private drawable() {
            super();
        }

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

    public static final class id {
        private id() {
            super();
        }

        public static final int closebutton = 0x7f070026;
        public static final int loginAnnounce = 0x7f070044;
        public static final int loginArea = 0x7f070045;
        public static final int loginButton = 0x7f070046;
        public static final int loginChkSaveId = 0x7f070047;
        public static final int loginCopyright = 0x7f070048;
        public static final int loginId = 0x7f070049;
        public static final int loginLineShadow = 0x7f07004a;
        public static final int loginPassword = 0x7f07004b;
        public static final int title = 0x7f070083;
    }

    public static final class layout {
        private layout() {
            super();
        }

        public static final int sandbox_login = 0x7f09002d;
    }

    public static final class string {
        private string() {
            super();
        }

        public static final int activity_animation_duration = 0x7f0b001f;
        public static final int auth_progress_message = 0x7f0b0021;
        public static final int error_network_message = 0x7f0b0027;
        public static final int error_system_message = 0x7f0b0029;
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
    }

    public static final class style {
        private style() {
            super();
        }

        public static final int Animation = 0x7f0c0002;
        public static final int Animation_Activity = 0x7f0c0003;
        public static final int AppTheme = 0x7f0c0006;
        public static final int MainMenuTheme = 0x7f0c00a4;
        public static final int portal_check_tx_middle = 0x7f0c0173;
    }
}
