/*
 * Dry-run aiAD measurement implementation. init keeps the event ID source, and each boot, signup
 * or spend call only writes a debug log line listing the matching event IDs from it. Those methods
 * dereference the stored eventId, so init must run first or they throw NullPointerException.
 * syncWithOlgId always throws UnsupportedOperationException.
 */
package com.galratix.games.android.marketing.impl;

import android.content.Context;
import android.util.Log;

import com.galratix.games.marketing.AiADSdkEventId;

import java.util.List;

/**
 * 中身が実装なしな aiAD SDK 計測クラス
 */
public class EmptyAiADSdk extends AbstractAiADSdk {

    private static final String TAG = "EmptyAiADSdk";

    private AiADSdkEventId eventId;

    /**
     * イベント ID 値(から{@link Long}) のリストから {@link String} を取り出す
     * @param eventIds イベント ID 値(のリスト)
     * @return {@link String}
     */
    private static String getEventIdString(List<Long> eventIds) {
        // A null list yields an empty string rather than braces.
        if (eventIds == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append('{');
        // Null entries are skipped and every kept ID is followed by a comma and a space, so [1,
        // null, 2] gives {1, 2, } and an empty list gives {}.
        for(Long eventId: eventIds) {
            if(eventId == null) {
                continue;
            }
            sb.append(eventId);
            sb.append(", ");
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void init(Context context, AiADSdkEventId eventId) {
        // Stored for the logging methods; the context is not used.
        this.eventId = eventId;

        // DryRun を実装しただけ
        Log.d(TAG, "Init(Dry Run)");
    }

    @Override
    public void syncWithOlgId(String olgId) {
        throw new UnsupportedOperationException(); // 未実装
    }

    @Override
    public void sendBoot() {
        // DryRun を実装しただけ
        Log.d(TAG, "Boot(Dry Run):" + getEventIdString(this.eventId.getBootEventIds()));
    }

    @Override
    public void sendFirstBoot() {
        // DryRun を実装しただけ
        Log.d(TAG, "First boot(Dry Run):" + getEventIdString(this.eventId.getFirstBootEventIds()));
    }

    @Override
    public void signup(String memberId) {
        // DryRun を実装しただけ
        Log.d(TAG, "signup(Dry Run), memberID : " + memberId + ", :" + getEventIdString(this.eventId.getSignupEventIds()));
    }

    @Override
    public void spend(String memberId, double orderAmount) {
        // DryRun を実装しただけ
        Log.d(TAG, "spend(Dry Run), memberID : " + memberId + ", amount : " + orderAmount + ", :" + getEventIdString(this.eventId.getSpendEventIds()));
    }
}
