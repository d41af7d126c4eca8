package com.galratix.games.android.bridge.sdk.store.interpreter;

import com.google.gson.JsonObject;

/**
 * Runs the bridge JSON's function for one sdk type and answers its result JSON.
 */
public interface DmmGamesStoreSdkBridgeInterpreter {
    String execute(JsonObject gameEngine, JsonObject params);
}
