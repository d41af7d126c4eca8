package com.galratix.games.android.bridge.menu;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * This class was automatically generated from the
 * resource data.  It should not be modified by hand.
 */

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int black=0x7f04001f;
        public static final int buttonNormal=0x7f040026;
        public static final int buttonPressed=0x7f040027;
        public static final int darkGray=0x7f04002f;
        public static final int lightGray=0x7f040038;
        public static final int progressBar=0x7f040051;
        public static final int progressBarBackground=0x7f040052;
        public static final int white=0x7f040060;
    }

    public static final class drawable {
        private drawable() {}

        public static final int bg_progress_bar=0x7f060054;
        public static final int bg_web_view_button=0x7f060055;
        public static final int bg_web_view_title_bar=0x7f060056;
        public static final int ic_menu_close_clear_cancel=0x7f060059;
    }

    public static final class id {
        private id() {}

        public static final int btn_close=0x7f07001c;
        public static final int title_holder=0x7f070085;
        public static final int title_layout=0x7f070086;
        public static final int title_progress=0x7f070087;
        public static final int txt_title=0x7f07008b;
        public static final int web_view=0x7f07008f;
        public static final int web_view_error_button_reload=0x7f070090;
        public static final int web_view_error_message=0x7f070091;
        public static final int web_view_error_page=0x7f070092;
        public static final int web_view_error_title=0x7f070093;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_webview=0x7f09001c;
        public static final int activity_webview_timeout=0x7f09001d;
    }

    public static final class string {
        private string() {}

        public static final int web_view_error_button_reload=0x7f0b0044;
        public static final int web_view_error_message_timeout=0x7f0b0045;
        public static final int web_view_error_title_timeout=0x7f0b0046;
    }
}
