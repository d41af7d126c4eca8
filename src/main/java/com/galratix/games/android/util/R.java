package com.galratix.games.android.util;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static final int Theme_SimpleAlertDialog = 0x7f0c011c;
    }
}
