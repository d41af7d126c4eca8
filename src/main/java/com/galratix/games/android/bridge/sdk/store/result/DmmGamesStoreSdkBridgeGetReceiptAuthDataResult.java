package com.galratix.games.android.bridge.sdk.store.result;

import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesStoreSdkBridgeGetReceiptAuthDataResult extends DmmGamesBridgeResultJson {

    /**
     * The JSON keys, not the field names, form the bridge payload; changing a key changes what the
     * receiver sees.
     */
    @SerializedName("dmmOpenId")
    private final String openId;
    @SerializedName("dmmAccessToken")
    private final String accessToken;

    public DmmGamesStoreSdkBridgeGetReceiptAuthDataResult(String openId, String accessToken) {
        super("1.0.3");

        this.openId = openId;
        this.accessToken = accessToken;
    }
}
