/*
 * A plain stand-in of the ad-measurement SDK, not that SDK: only the calls that
 * AiADSdkForProductionRelease makes. Each call logs what it receives (android.util.Log) and is
 * kept in RECEIVED, so a test can read the events that arrived. Compiled for the build and the
 * tests, never packaged in the jar.
 */
package com.aiad.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AiAD {

    private static final String TAG = "AiAD";

    /**
     * The calls received, oldest first: "init", "event <id>", "event <id> member <memberId>",
     * "event <id> member <memberId> amount <amount>", "olgId <olgId>".
     */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

    private AiAD() {
    }

    private static void receive(String call) {
        Log.d(TAG, call);
        RECEIVED.add(call);
    }

    public static void init(Context context) {
        receive("init");
    }

    public static void sendEvent(long eventId) {
        receive("event " + eventId);
    }

    public static void sendEvent(long eventId, String memberId) {
        receive("event " + eventId + " member " + memberId);
    }

    public static void sendEvent(long eventId, String memberId, double amount) {
        receive("event " + eventId + " member " + memberId + " amount " + amount);
    }

    public static void syncWithOlgId(String olgId) {
        receive("olgId " + olgId);
    }
}
