/*
 * Bridge result carrying one success flag that is fixed at construction and readable through
 * isSuccess; the base class receives BuildConfig.SDK_VERSION.
 */
package com.galratix.games.android.bridge.sdk.store.result;

import com.galratix.games.android.bridge.sdk.store.BuildConfig;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesStoreSdkBridgeSimpleResult extends DmmGamesBridgeResultJson {

    @SerializedName("success")
    private final boolean success;

    public DmmGamesStoreSdkBridgeSimpleResult(boolean success) {
        super(BuildConfig.SDK_VERSION);

        this.success = success;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
