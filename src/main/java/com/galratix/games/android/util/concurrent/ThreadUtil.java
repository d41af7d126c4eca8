package com.galratix.games.android.util.concurrent;

import android.os.Looper;

public class ThreadUtil {

    /**
     * True when called on the main (UI) thread.
     */
    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
