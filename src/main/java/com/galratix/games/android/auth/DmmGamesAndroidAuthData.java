/*
 * An immutable holder of the four values. The constructor sets them once and each getter returns
 * them as given; nothing is checked, so a null passed in comes back as null.
 */
package com.galratix.games.android.auth;

/**
 * The ids and token a login screen returns.
 */
public class DmmGamesAndroidAuthData {
    private final String uniqueId;
    private final String secureId;
    private final String openId;
    private final String accessToken;

    public DmmGamesAndroidAuthData(String uniqueId, String secureId, String openId, String accessToken) {
        this.uniqueId = uniqueId;
        this.secureId = secureId;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getSecureId() {
        return secureId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
