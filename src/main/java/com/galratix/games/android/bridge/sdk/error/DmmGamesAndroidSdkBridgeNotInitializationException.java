/*
 * A bridge exception that carries only a message, passed on to DmmGamesBridgeException.
 */
package com.galratix.games.android.bridge.sdk.error;

import com.galratix.games.bridge.error.DmmGamesBridgeException;

public class DmmGamesAndroidSdkBridgeNotInitializationException extends DmmGamesBridgeException {

	public DmmGamesAndroidSdkBridgeNotInitializationException(String message) {
		super(message);
	}
}
