/*
 * Forwards OpenSocial API requests unchanged to DmmGamesOpenSocialApiBridge and returns its string
 * result; the gameEngine argument is ignored.
 */
package com.galratix.games.android.bridge.sdk.store.interpreter;

import com.galratix.games.android.bridge.sdk.store.BuildConfig;
import com.galratix.games.bridge.opensocial.DmmGamesOpenSocialApiBridge;
import com.galratix.games.bridge.opensocial.DmmGamesOpenSocialApiBridgeResultJson;
import com.google.gson.JsonObject;

public class DmmGamesStoreSdkBridgeOpenSocialApiInterpreter implements DmmGamesStoreSdkBridgeInterpreter {
    @Override
    public String execute(JsonObject gameEngine, JsonObject params) {
        // The store SDK's build-time version is handed to the result JSON class before each call.
        DmmGamesOpenSocialApiBridgeResultJson.setSdkVersion(BuildConfig.SDK_VERSION);
        return DmmGamesOpenSocialApiBridge.execute(params);
    }
}
