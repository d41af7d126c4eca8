/*
 * A bridge exception holding only a message for DmmGamesBridgeException.
 */
package com.galratix.games.android.bridge.sdk.error;

import com.galratix.games.bridge.error.DmmGamesBridgeException;

public class DmmGamesAndroidSdkNotSupportException extends DmmGamesBridgeException {

	public DmmGamesAndroidSdkNotSupportException(String message) {
		super(message);
	}
}
