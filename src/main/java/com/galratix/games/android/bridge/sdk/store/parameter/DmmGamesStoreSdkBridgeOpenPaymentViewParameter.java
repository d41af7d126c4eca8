/*
 * Gson fills both fields from the param JSON. requestCode is an Integer, so a missing key leaves
 * it null rather than zero, and a missing payment also stays null.
 */
package com.galratix.games.android.bridge.sdk.store.parameter;

import com.galratix.games.api.opensocial.DmmGamesPaymentApi;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target of openPayment's param: {"requestCode", "payment"}.
 */
public class DmmGamesStoreSdkBridgeOpenPaymentViewParameter {
    @SerializedName("requestCode")
    private Integer requestCode;

    @SerializedName("payment")
    private DmmGamesPaymentApi.Response.Model payment;

    public Integer getRequestCode() {
        return requestCode;
    }

    public DmmGamesPaymentApi.Response.Model getPayment() {
        return payment;
    }
}
