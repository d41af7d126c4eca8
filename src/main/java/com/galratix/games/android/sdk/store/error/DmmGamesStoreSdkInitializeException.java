package com.galratix.games.android.sdk.store.error;

/**
 * The store SDK instance could not be created, or is used before it was.
 */
public class DmmGamesStoreSdkInitializeException extends RuntimeException {

    public DmmGamesStoreSdkInitializeException(String message) {
        super(message);
    }

    public DmmGamesStoreSdkInitializeException(Throwable cause) {
        super(cause);
    }
}
