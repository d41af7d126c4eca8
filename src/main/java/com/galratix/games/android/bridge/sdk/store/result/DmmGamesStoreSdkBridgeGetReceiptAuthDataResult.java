/*
 * Carries an open ID and access token as a bridge result. The base class receives
 * BuildConfig.SDK_VERSION, and the Gson annotations name the fields dmmOpenId and dmmAccessToken.
 */
package com.galratix.games.android.bridge.sdk.store.result;

import com.galratix.games.android.bridge.sdk.store.BuildConfig;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesStoreSdkBridgeGetReceiptAuthDataResult extends DmmGamesBridgeResultJson {

    @SerializedName("dmmOpenId")
    private final String openId;
    @SerializedName("dmmAccessToken")
    private final String accessToken;

    /**
     * Both values are stored as given, null included.
     */
    public DmmGamesStoreSdkBridgeGetReceiptAuthDataResult(String openId, String accessToken) {
        super(BuildConfig.SDK_VERSION);

        this.openId = openId;
        this.accessToken = accessToken;
    }
}
