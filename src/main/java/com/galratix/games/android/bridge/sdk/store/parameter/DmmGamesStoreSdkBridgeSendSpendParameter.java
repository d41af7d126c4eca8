/*
 * amount is a primitive, so a missing key leaves 0.0, never null.
 */
package com.galratix.games.android.bridge.sdk.store.parameter;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target of sendSpendEvent's param: {"amount"}.
 */
public class DmmGamesStoreSdkBridgeSendSpendParameter {
    @SerializedName("amount")
    private double amount;

    public double getAmount() {
        return amount;
    }
}
