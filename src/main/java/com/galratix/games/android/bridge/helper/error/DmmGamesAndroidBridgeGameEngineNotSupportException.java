/*
 * A bridge exception for a game engine kind that can't be served; it passes its message, and
 * optionally its cause, to DmmGamesBridgeException.
 */
package com.galratix.games.android.bridge.helper.error;

import com.galratix.games.bridge.error.DmmGamesBridgeException;

public class DmmGamesAndroidBridgeGameEngineNotSupportException extends DmmGamesBridgeException {

	public DmmGamesAndroidBridgeGameEngineNotSupportException(String message) {
		super(message);
	}

	public DmmGamesAndroidBridgeGameEngineNotSupportException(String message, Throwable cause) {
		super(message, cause);
	}
}
