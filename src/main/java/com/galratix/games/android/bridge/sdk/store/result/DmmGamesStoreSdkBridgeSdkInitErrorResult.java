/*
 * Bridge result describing a failed SDK initialization: a required int code plus an optional HTTP
 * status and API error code. The two constructors differ only in whether a Throwable is handed to
 * the base class along with BuildConfig.SDK_VERSION.
 */
package com.galratix.games.android.bridge.sdk.store.result;

import com.galratix.games.android.bridge.sdk.store.BuildConfig;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesStoreSdkBridgeSdkInitErrorResult extends DmmGamesBridgeResultJson {

    @SerializedName("sdkInitErrorCode")
    private int errorCode;
    /**
     * Boxed Integer, unlike errorCode, so callers can pass null when no HTTP status or API error
     * code applies.
     */
    @SerializedName("httpStatus")
    private Integer httpStatus;
    @SerializedName("apiErrorCode")
    private Integer apiErrorCode;

    public DmmGamesStoreSdkBridgeSdkInitErrorResult(int errorCode, Integer httpStatus, Integer apiErrorCode) {
        super(BuildConfig.SDK_VERSION);

        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
        this.apiErrorCode = apiErrorCode;
    }

    public DmmGamesStoreSdkBridgeSdkInitErrorResult(Throwable e, int errorCode, Integer httpStatus, Integer apiErrorCode) {
        super(BuildConfig.SDK_VERSION, e);

        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
        this.apiErrorCode = apiErrorCode;
    }
}
