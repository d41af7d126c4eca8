/*
 * Starts the sandbox login activity and turns its result into auth data. getAuthStartIntent
 * returns null for a null context and adds FLAG_ACTIVITY_NEW_TASK when given the application
 * context, since starting an activity from a non-activity context requires it.
 * handleActivityResult rejects a null context, a cancellation or a missing Intent, and accepts any
 * other result code.
 */
package com.galratix.games.android.auth.sandbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.games.android.auth.DmmGamesAndroidAuthData;
import com.galratix.games.android.auth.DmmGamesAndroidAuthFailedException;
import com.galratix.games.android.auth.DmmGamesAndroidAuthIntentHelper;

public class DmmGamesSandboxAuthIntentHelper implements DmmGamesAndroidAuthIntentHelper {

    @Override
    public Intent getAuthStartIntent(Context context) {
        if (context == null) {
            return null;
        }

        Context applicationContext = context.getApplicationContext();

        Intent intent = new Intent(context, DmmGamesSandboxAuthActivity.class);
        if (applicationContext == context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public DmmGamesAndroidAuthData handleActivityResult(Context context, int resultCode, Intent intent) throws DmmGamesAndroidAuthFailedException {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            throw new DmmGamesAndroidAuthFailedException("");
        }

        if (intent == null) {
            throw new DmmGamesAndroidAuthFailedException("");
        }

        String uniqueId = intent.getStringExtra(DmmGamesSandboxAuthActivity.BUNDLE_KEY_UNIQUE_ID);
        String secureId = intent.getStringExtra(DmmGamesSandboxAuthActivity.BUNDLE_KEY_SECURE_ID);

        // Each ID is passed twice; either is null if its extra is absent.
        return new DmmGamesAndroidAuthData(uniqueId, secureId, uniqueId, secureId);
    }

}
