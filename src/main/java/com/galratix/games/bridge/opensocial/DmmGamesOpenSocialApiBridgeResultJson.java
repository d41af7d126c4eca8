package com.galratix.games.bridge.opensocial;

import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Result of an OpenSocial API call through the bridge: the api called, the HTTP status the
 * platform answered and, for a 2xx status, the call's result.
 */
public class DmmGamesOpenSocialApiBridgeResultJson extends DmmGamesBridgeResultJson {

	private static volatile String currentSdkVersion;

	@SerializedName("api")
	private String api;

	@SerializedName("httpStatus")
	private Integer httpStatus;

	@SerializedName("result")
	private JsonElement result;

	public DmmGamesOpenSocialApiBridgeResultJson(String api, int httpStatus, JsonElement result) {
		super(currentSdkVersion);
		this.api = api;
		this.httpStatus = httpStatus;
		this.result = result;
	}

	public DmmGamesOpenSocialApiBridgeResultJson(Throwable t) {
		super(currentSdkVersion, t);
	}

	/**
	 * The version written into every result made afterwards.
	 */
	public static void setSdkVersion(String sdkVersion) {
		currentSdkVersion = sdkVersion;
	}
}
