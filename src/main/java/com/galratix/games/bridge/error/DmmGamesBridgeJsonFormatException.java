/*
 * Thrown when the bridge's parameter JSON can't be read or is empty; the parse failure may be kept
 * as the cause.
 */
package com.galratix.games.bridge.error;

public class DmmGamesBridgeJsonFormatException extends DmmGamesBridgeException {

	public DmmGamesBridgeJsonFormatException(String message) {
		super(message);
	}

	public DmmGamesBridgeJsonFormatException(String message, Throwable cause) {
		super(message, cause);
	}
}
