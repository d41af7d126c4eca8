/*
 * Bridge result answering an SDK initialization request with two independent flags set by the
 * caller; the base class gets BuildConfig.SDK_VERSION.
 */
package com.galratix.games.android.bridge.sdk.store.result;

import com.galratix.games.android.bridge.sdk.store.BuildConfig;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesStoreSdkBridgeSdkInitResult extends DmmGamesBridgeResultJson {

    @SerializedName("isAlreadyInitialized")
    private boolean isAlreadyInitialized;
    @SerializedName("isInitializeStarted")
    private boolean isInitializeStarted;

    /**
     * The constructor does not check the pair, so both flags may be true or both false.
     */
    public DmmGamesStoreSdkBridgeSdkInitResult(boolean isAlreadyInitialized, boolean isInitializeStarted) {
        super(BuildConfig.SDK_VERSION);

        this.isAlreadyInitialized = isAlreadyInitialized;
        this.isInitializeStarted = isInitializeStarted;
    }
}
