package com.galratix.games.bridge.error;

/**
 * Base of the errors that a bridge answers as its error JSON.
 */
public class DmmGamesBridgeException extends RuntimeException {

	public DmmGamesBridgeException(String message) {
		super(message);
	}

	public DmmGamesBridgeException(String message, Throwable cause) {
		super(message, cause);
	}
}
