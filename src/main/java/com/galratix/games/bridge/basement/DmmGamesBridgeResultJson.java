package com.galratix.games.bridge.basement;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every bridge result. Gson writes these fields with the subclasses' own; an error is
 * written as its type and message, and is left out when there is none.
 */
public class DmmGamesBridgeResultJson {

	public static class Error {
		@SerializedName("type")
		private final String type;
		@SerializedName("message")
		private final String message;

		Error(Throwable t) {
			this.type = t.getClass().getSimpleName();
			this.message = t.getMessage();
		}
	}

	@SerializedName("sdkVersion")
	private final String sdkVersion;

	@SerializedName("error")
	private final Error error;

	public DmmGamesBridgeResultJson(String sdkVersion) {
		this.sdkVersion = sdkVersion;
		this.error = null;
	}

	public DmmGamesBridgeResultJson(String sdkVersion, Throwable t) {
		this.sdkVersion = sdkVersion;
		this.error = (t == null) ? null : new Error(t);
	}
}
