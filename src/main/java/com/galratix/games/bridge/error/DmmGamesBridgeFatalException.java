/*
 * Wraps an unexpected throwable; its message is the cause's toString, or "null" for a null cause.
 */
package com.galratix.games.bridge.error;

public class DmmGamesBridgeFatalException extends DmmGamesBridgeException {

	public DmmGamesBridgeFatalException(Throwable cause) {
		super(String.valueOf(cause), cause);
	}
}
