/*
 * Enum mapping SDK initialization failures to numeric codes and Android string resource IDs, with
 * getErrorString turning a code into display text through a Context. Codes come in blocks of ten
 * per step: 10000–10005 for config retrieval, 10010–10015 for the user check, 10020 and 10030 for
 * cancellations, and 19999 for FATAL.
 */
package com.galratix.games.android.sdk.store.error;

import android.content.Context;

import com.galratix.games.android.sdk.store.internal.R;

public enum DmmGamesStoreSdkInitializeErrorCode {
    /**
     * Every code in a block shares one message resource, so only errorCode tells the failures
     * apart.
     */
    CONFIG_GET_EXECUTION(10000, R.string.error_application_info),
    CONFIG_GET_INTERRUPTED(10001, R.string.error_application_info),
    CONFIG_GET_HTTP_STATUS(10002, R.string.error_application_info),
    CONFIG_GET_API_RESULT_NONE(10003, R.string.error_application_info),
    CONFIG_GET_API_FAILED(10004, R.string.error_application_info),
    CONFIG_GET_FATAL(10005, R.string.error_application_info),

    USER_CHECK_EXECUTION(10010, R.string.error_user_info),
    USER_CHECK_INTERRUPTED(10011, R.string.error_user_info),
    USER_CHECK_HTTP_STATUS(10012, R.string.error_user_info),
    USER_CHECK_API_RESULT_NONE(10013, R.string.error_user_info),
    USER_CHECK_API_FAILED(10014, R.string.error_user_info),
    USER_CHECK_FATAL(10015, R.string.error_user_info),

    PROFILE_REGISTER_CANCEL(10020, R.string.error_profile_register_cancel),

    LOGIN_CANCEL(10030, R.string.error_login_cancel),

    /**
     * -1 marks that FATAL has no message resource.
     */
    FATAL(19999, -1);

    public final int errorCode;
    public final int errorStringResId;

    DmmGamesStoreSdkInitializeErrorCode(int errorCode, int errorStringResId) {
        this.errorCode = errorCode;
        this.errorStringResId = errorStringResId;
    }

    public String getErrorString(Context context) {
        // A null context, or FATAL's -1 (no message resource), yields an empty string instead of a
        // resource lookup.
        if (context == null || errorStringResId == -1) {
            return "";
        }
        return context.getString(errorStringResId);
    }

}
