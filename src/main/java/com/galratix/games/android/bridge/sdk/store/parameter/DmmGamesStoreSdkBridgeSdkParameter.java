/*
 * Gson maps the bridge's params JSON onto this class: "sdkCommand", "param" (the command-specific
 * object) and "setting" (used by INIT). getCommandKind resolves the command string again on every
 * call, and returns null when it is absent or unknown.
 */
package com.galratix.games.android.bridge.sdk.store.parameter;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;
import com.galratix.games.sdk.setting.json.DmmGamesSdkJsonSetting;

public class DmmGamesStoreSdkBridgeSdkParameter {
    @SerializedName("sdkCommand")
    private String   command;

    @SerializedName("param")
    private JsonObject param;

    @SerializedName("setting")
    private DmmGamesSdkJsonSetting settings;

    public String getCommand() {
        return command;
    }

    public DmmGamesStoreSdkBridgeSdkCommandKind getCommandKind() {
        return DmmGamesStoreSdkBridgeSdkCommandKind.valueFrom(command);
    }

    public JsonObject getParam() {
        return param;
    }

    /**
     * The JSON-backed setting is returned through its DmmGamesSdkSetting type. It is null when
     * "setting" was absent.
     */
    public DmmGamesSdkSetting getSettings() {
        return settings;
    }
}
