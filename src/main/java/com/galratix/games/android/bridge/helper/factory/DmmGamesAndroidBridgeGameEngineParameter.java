package com.galratix.games.android.bridge.helper.factory;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;
import com.galratix.games.bridge.error.DmmGamesBridgeJsonFormatException;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * The bridge JSON's gameEngine: {"name": engine kind name, "callbackTarget": {"gameObject", "method"}}.
 */
public class DmmGamesAndroidBridgeGameEngineParameter {
	private static final Gson GSON = new Gson();

	@SerializedName("name")
	private String name;

	@SerializedName("callbackTarget")
	private DmmGamesAndroidBridgeHelper.CallbackTarget callbackTarget;

	/**
	 * Reads the JSON text, e.g. a JsonObject's toString().
	 *
	 * @throws DmmGamesBridgeJsonFormatException the text is not a JSON object.
	 * @throws DmmGamesBridgeParameterException the text is null or empty.
	 */
	public static DmmGamesAndroidBridgeGameEngineParameter valueFrom(String json) {
		JsonObject object;
		try {
			object = GSON.fromJson(json, JsonObject.class);
		} catch (JsonParseException e) {
			throw new DmmGamesBridgeJsonFormatException("Illegal Format(gameEngine json)", e);
		}
		return valueFrom(object);
	}

	/**
	 * @throws DmmGamesBridgeParameterException json is null.
	 */
	public static DmmGamesAndroidBridgeGameEngineParameter valueFrom(JsonObject json) {
		if (json == null) {
			throw new DmmGamesBridgeParameterException("gameEngine must not be null.");
		}
		try {
			return GSON.fromJson(json, DmmGamesAndroidBridgeGameEngineParameter.class);
		} catch (JsonParseException e) {
			throw new DmmGamesBridgeJsonFormatException("Illegal Format(gameEngine json)", e);
		}
	}

	/**
	 * @see DmmGamesAndroidBridgeGameEngineKind#valueFrom(String)
	 */
	public DmmGamesAndroidBridgeGameEngineKind getGameEngineKind() {
		return DmmGamesAndroidBridgeGameEngineKind.valueFrom(name);
	}

	/**
	 * Null when the JSON has no callbackTarget.
	 */
	public DmmGamesAndroidBridgeHelper.CallbackTarget getCallbackTarget() {
		return callbackTarget;
	}
}
