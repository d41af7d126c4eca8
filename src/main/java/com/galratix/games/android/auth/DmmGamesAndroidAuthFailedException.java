package com.galratix.games.android.auth;

/**
 * A login screen's result could not be turned into auth data.
 */
public class DmmGamesAndroidAuthFailedException extends Exception {

    public DmmGamesAndroidAuthFailedException(String message) {
        super(message);
    }
}
