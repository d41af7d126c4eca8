/*
 * Thrown when a bridge parameter is missing, unknown or has a bad value.
 */
package com.galratix.games.bridge.error;

public class DmmGamesBridgeParameterException extends DmmGamesBridgeException {

	public DmmGamesBridgeParameterException(String message) {
		super(message);
	}
}
