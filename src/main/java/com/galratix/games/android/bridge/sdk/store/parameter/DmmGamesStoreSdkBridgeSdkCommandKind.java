/*
 * Names the store SDK commands and maps incoming command strings to them. valueFrom compares
 * case-insensitively, first with each constant's name and then with its aliases, in declaration
 * order. For example, "isinit" and "IS_INITIALIZED" both give IS_INITIALIZED. A null or unmatched
 * string gives null, which execute reports as not implemented.
 */
package com.galratix.games.android.bridge.sdk.store.parameter;

public enum DmmGamesStoreSdkBridgeSdkCommandKind {
    INIT,
    IS_INITIALIZED("isInitialized", "isInit"),
    RECEIPT_AUTH_DATA("ReceiptAuthData"),
    MENU,
    OPEN_PAYMENT("openPayment"),
    SEND_SPEND_EVENT("sendSpendEvent");

    private final String[] allowValues;

    /**
     * Constants declared without aliases, such as INIT and MENU, receive an empty array from the
     * varargs, not null.
     */
    DmmGamesStoreSdkBridgeSdkCommandKind(String...allowValues) {
        this.allowValues = allowValues;
    }

    static public DmmGamesStoreSdkBridgeSdkCommandKind valueFrom(final String value) {
        if(value == null) return null;

        for(DmmGamesStoreSdkBridgeSdkCommandKind kind : values()) {
            if(value.equalsIgnoreCase(kind.name())) {
                return kind;
            }

            // Empty alias lists are skipped. That leaves name matching as the only way to reach
            // INIT or MENU.
            if(kind.allowValues == null || kind.allowValues.length == 0) {
                continue;
            }
            for(final String allowValue: kind.allowValues) {
                if(value.equalsIgnoreCase(allowValue)) {
                    return kind;
                }
            }
        }

        return null;
    }
}
