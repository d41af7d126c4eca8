/*
 * Sends the marketing events through AiAD. init keeps the event ids and starts AiAD; each send
 * method then walks its own event kind's id list, skips null entries and sends one AiAD event per
 * remaining id. signup passes the member id, and spend passes the member id and order amount.
 */
package com.galratix.games.android.marketing.impl;

import android.content.Context;

import com.aiad.sdk.AiAD;
import com.galratix.games.marketing.AiADSdkEventId;

/**
 * Hands each event to the ad-measurement SDK, once for each of its event ids.
 */
public class AiADSdkForProductionRelease extends AbstractAiADSdk {

    /**
     * Null until init runs; the send methods dereference it, so init must come first.
     */
    private AiADSdkEventId eventId;

    @Override
    public void init(Context context, AiADSdkEventId eventId) {
        this.eventId = eventId;
        AiAD.init(context);
    }

    @Override
    public void sendBoot() {
        for (Long id : eventId.getBootEventIds()) {
            if (id != null) {
                AiAD.sendEvent(id);
            }
        }
    }

    @Override
    public void sendFirstBoot() {
        for (Long id : eventId.getFirstBootEventIds()) {
            if (id != null) {
                AiAD.sendEvent(id);
            }
        }
    }

    @Override
    public void signup(String memberId) {
        for (Long id : eventId.getSignupEventIds()) {
            if (id != null) {
                AiAD.sendEvent(id, memberId);
            }
        }
    }

    @Override
    public void spend(String memberId, double orderAmount) {
        // For example, spend ids [3, null, 5] send two events, both with the same member id and
        // amount.
        for (Long id : eventId.getSpendEventIds()) {
            if (id != null) {
                AiAD.sendEvent(id, memberId, orderAmount);
            }
        }
    }

    @Override
    public void syncWithOlgId(String olgId) {
        // The only method that reads no event ids, so it does not depend on eventId having been
        // set.
        AiAD.syncWithOlgId(olgId);
    }
}
