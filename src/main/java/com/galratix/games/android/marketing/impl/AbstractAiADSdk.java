package com.galratix.games.android.marketing.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.galratix.games.android.marketing.AiADSdk;

/**
 * Tells the app's first boot from later ones; the events themselves are left to the subclass.
 */
public abstract class AbstractAiADSdk implements AiADSdk {

    private static final String PREFERENCES_NAME = "com.galratix.games.android.marketing.AiADSdk";
    private static final String KEY_FIRST_BOOT_SENT = "firstBootSent";

    @Override
    public void boot(Context context) {
        // The flag lives in the app's own preferences, so it is reset only when the app data is.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_FIRST_BOOT_SENT, false)) {
            sendBoot();
        } else {
            sendFirstBoot();
            preferences.edit().putBoolean(KEY_FIRST_BOOT_SENT, true).apply();
        }
    }
}
