package com.galratix.games.android.bridge.helper;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK's link to the game engine: the engine's current activity and the way results are sent
 * back to the game.
 * Implementations need a public no-arg constructor (DmmGamesAndroidBridgeGameEngineKind#newHelper).
 */
public interface DmmGamesAndroidBridgeHelper {

	/**
	 * The game object and method that receive a callback, read from the gameEngine JSON's
	 * "callbackTarget".
	 */
	class CallbackTarget {
		@SerializedName("gameObject")
		private String gameObject;

		@SerializedName("method")
		private String method;

		public String getGameObject() {
			return gameObject;
		}

		public String getMethod() {
			return method;
		}
	}

	/**
	 * The activity the SDK starts its screens from.
	 */
	Activity getCurrentActivity();

	/**
	 * Null when the game gave no callback target.
	 */
	CallbackTarget getCallbackTarget();

	void setCallbackTarget(CallbackTarget target);

	/**
	 * Sends the result JSON to the game's target.
	 */
	void sendCallback(CallbackTarget target, String json);
}
