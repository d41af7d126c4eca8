/*
 * A bridge exception that carries only a message, passed on to DmmGamesBridgeException.
 */
package com.galratix.games.android.bridge.helper.error;

import com.galratix.games.bridge.error.DmmGamesBridgeException;

public class DmmGamesAndroidBridgeIllegalStateException extends DmmGamesBridgeException {

	public DmmGamesAndroidBridgeIllegalStateException(String message) {
		super(message);
	}
}
