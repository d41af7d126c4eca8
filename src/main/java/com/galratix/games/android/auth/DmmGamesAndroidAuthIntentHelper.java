/*
 * Builds the Intent that starts a login flow, then turns that activity's result into auth data or
 * throws.
 */
package com.galratix.games.android.auth;

import android.content.Context;
import android.content.Intent;

public interface DmmGamesAndroidAuthIntentHelper {

    Intent getAuthStartIntent(Context context);

    DmmGamesAndroidAuthData handleActivityResult(Context context, int resultCode, Intent data)
            throws DmmGamesAndroidAuthFailedException;

}
