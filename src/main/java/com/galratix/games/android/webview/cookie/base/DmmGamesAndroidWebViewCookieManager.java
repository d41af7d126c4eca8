package com.galratix.games.android.webview.cookie.base;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Sets the auth cookies of the web view for one site.
 */
public class DmmGamesAndroidWebViewCookieManager {
    public static final String COOKIE_UNIQUE_ID = "unique_id";
    public static final String COOKIE_SECURE_ID = "secure_id";

    private final String url;

    /**
     * @param url the web URL the cookies are set for
     */
    public DmmGamesAndroidWebViewCookieManager(final String url) {
        this.url = url;
    }

    /**
     * Sets {@value #COOKIE_UNIQUE_ID} and {@value #COOKIE_SECURE_ID} for the web URL's host, on every path.
     *
     * @param context  the context (android.webkit.CookieManager needs none since API 21)
     * @param uniqueId the user's unique id
     * @param secureId the user's secure id
     */
    public void setCookie(final Context context, final String uniqueId, final String secureId) {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, COOKIE_UNIQUE_ID + "=" + uniqueId + "; path=/");
        cookieManager.setCookie(url, COOKIE_SECURE_ID + "=" + secureId + "; path=/");
        cookieManager.flush();
    }
}
