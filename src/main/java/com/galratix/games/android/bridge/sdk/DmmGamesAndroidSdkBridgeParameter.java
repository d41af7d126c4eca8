package com.galratix.games.android.bridge.sdk;

import com.galratix.games.bridge.error.DmmGamesBridgeJsonFormatException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * The JSON given to DmmGamesAndroidSdkBridge#execute: {"feature", "gameEngine", "function"}.
 */
public class DmmGamesAndroidSdkBridgeParameter {
	private static final Gson GSON = new Gson();

	@SerializedName("feature")
	private String feature;

	@SerializedName("gameEngine")
	private JsonObject gameEngine;

	@SerializedName("function")
	private JsonObject function;

	/**
	 * @throws DmmGamesBridgeJsonFormatException json can't be read as a JSON object of these keys.
	 */
	public static DmmGamesAndroidSdkBridgeParameter valueFrom(String json) {
		DmmGamesAndroidSdkBridgeParameter param;
		try {
			param = GSON.fromJson(json, DmmGamesAndroidSdkBridgeParameter.class);
		} catch (JsonParseException e) {
			throw new DmmGamesBridgeJsonFormatException("Illegal Format(json)", e);
		}
		// Gson gives null for null or empty text.
		if (param == null) {
			throw new DmmGamesBridgeJsonFormatException("Illegal Format(json)");
		}
		return param;
	}

	public String getRawFeature() {
		return feature;
	}

	/**
	 * Null when the feature is missing or unknown.
	 */
	public DmmGamesAndroidSdkBridgeSdkType getSdkType() {
		return DmmGamesAndroidSdkBridgeSdkType.valueFrom(feature);
	}

	public JsonObject getGameEngine() {
		return gameEngine;
	}

	public JsonObject getFunction() {
		return function;
	}
}
