package com.galratix.games.android.bridge.sdk.store.result;

import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesStoreSdkBridgeOpenPaymentResult extends DmmGamesBridgeResultJson {

    @SerializedName("isStartedPaymentView")
    private boolean isStartedPaymentView;

    public DmmGamesStoreSdkBridgeOpenPaymentResult(boolean isStartedPaymentView) {
        // Every result in this package passes this same string to the base class.
        super("1.0.3");

        this.isStartedPaymentView = isStartedPaymentView;
    }
}
