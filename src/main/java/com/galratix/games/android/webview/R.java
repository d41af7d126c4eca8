package com.galratix.games.android.webview;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_webview = 2131296284;
        public static final int activity_webview_timeout = 2131296285;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_close = 2131165212;
        public static final int title_holder = 2131165317;
        public static final int title_layout = 2131165318;
        public static final int title_progress = 2131165319;
        public static final int txt_title = 2131165323;
        public static final int web_view = 2131165327;
        public static final int web_view_error_button_reload = 2131165328;
        public static final int web_view_error_message = 2131165329;
        public static final int web_view_error_page = 2131165330;
        public static final int web_view_error_title = 2131165331;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_progress_bar = 2131099732;
        public static final int bg_web_view_button = 2131099733;
        public static final int bg_web_view_title_bar = 2131099734;
        public static final int ic_menu_close_clear_cancel = 2131099737;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2130968607;
        public static final int buttonNormal = 2130968614;
        public static final int buttonPressed = 2130968615;
        public static final int darkGray = 2130968623;
        public static final int lightGray = 2130968632;
        public static final int progressBar = 2130968657;
        public static final int progressBarBackground = 2130968658;
        public static final int white = 2130968672;
    }

    public static final class string {
        private string() {
        }

        public static final int web_view_error_button_reload = 2131427396;
        public static final int web_view_error_message_timeout = 2131427397;
        public static final int web_view_error_title_timeout = 2131427398;
    }
}
