/*
 * Bridge result reporting only whether the SDK is initialized, under the key isInitialized, with
 * BuildConfig.SDK_VERSION given to the base class.
 */
package com.galratix.games.android.bridge.sdk.store.result;

import com.galratix.games.android.bridge.sdk.store.BuildConfig;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesStoreSdkBridgeSdkIsInitResult extends DmmGamesBridgeResultJson {

    @SerializedName("isInitialized")
    private boolean isInitialized;

    public DmmGamesStoreSdkBridgeSdkIsInitResult(boolean isInitialized) {
        super(BuildConfig.SDK_VERSION);

        this.isInitialized = isInitialized;
    }
}
