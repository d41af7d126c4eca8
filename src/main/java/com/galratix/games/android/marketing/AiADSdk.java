package com.galratix.games.android.marketing;

import android.content.Context;

import com.galratix.games.marketing.AiADSdkEventId;

/**
 * Sends the game's marketing events (boot, first boot, signup, spend) to the ad-measurement SDK.
 */
public interface AiADSdk {
    /**
     * Must run before any other call.
     *
     * @param context the application context
     * @param eventId the event ids of each event kind
     */
    void init(Context context, AiADSdkEventId eventId);

    /**
     * Sends the first boot event on the app's first start, the boot event on later ones.
     *
     * @param context the application context
     */
    void boot(Context context);

    void sendBoot();

    void sendFirstBoot();

    void signup(String memberId);

    void spend(String memberId, double orderAmount);

    void syncWithOlgId(String olgId);
}
