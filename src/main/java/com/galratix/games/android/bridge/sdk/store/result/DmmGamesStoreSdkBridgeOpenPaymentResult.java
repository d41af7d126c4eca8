/*
 * Bridge result holding one flag, set by the constructor and named isStartedPaymentView by its
 * Gson annotation; the base class is built with BuildConfig.SDK_VERSION.
 */
package com.galratix.games.android.bridge.sdk.store.result;

import com.galratix.games.android.bridge.sdk.store.BuildConfig;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesStoreSdkBridgeOpenPaymentResult extends DmmGamesBridgeResultJson {

    @SerializedName("isStartedPaymentView")
    private boolean isStartedPaymentView;

    public DmmGamesStoreSdkBridgeOpenPaymentResult(boolean isStartedPaymentView) {
        super(BuildConfig.SDK_VERSION);

        this.isStartedPaymentView = isStartedPaymentView;
    }
}
