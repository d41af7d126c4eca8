package com.galratix.games.android.bridge.sdk.store.result;

import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesStoreSdkBridgeSdkInitErrorResult extends DmmGamesBridgeResultJson {

    @SerializedName("sdkInitErrorCode")
    private int errorCode;
    /**
     * Boxed so callers can pass null when no HTTP status or API error code applies; errorCode
     * always has a value.
     */
    @SerializedName("httpStatus")
    private Integer httpStatus;
    @SerializedName("apiErrorCode")
    private Integer apiErrorCode;

    public DmmGamesStoreSdkBridgeSdkInitErrorResult(int errorCode, Integer httpStatus, Integer apiErrorCode) {
        super("1.0.3");

        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
        this.apiErrorCode = apiErrorCode;
    }

    public DmmGamesStoreSdkBridgeSdkInitErrorResult(Throwable e, int errorCode, Integer httpStatus, Integer apiErrorCode) {
        // Same as above, but also hands the throwable to the base class.
        super("1.0.3", e);

        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
        this.apiErrorCode = apiErrorCode;
    }
}
