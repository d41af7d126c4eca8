package com.galratix.games.android.webview.cookie.factory;

import com.galratix.games.android.sdk.endpoint.ApiEndpoint;
import com.galratix.games.android.sdk.endpoint.ApiEndpointRegistry;
import com.galratix.games.android.webview.cookie.base.DmmGamesAndroidWebViewCookieManager;
import com.galratix.games.sdk.setting.DevelopmentMode;

/**
 * Gives the cookie manager of a development mode's web site.
 */
public final class DmmGamesAndroidWebViewCookieFactory {
    private DmmGamesAndroidWebViewCookieFactory() {
    }

    /**
     * @param developmentModeName {@link DevelopmentMode#name()}; null or unknown names give SANDBOX
     * @return the manager for that mode's web URL
     */
    public static DmmGamesAndroidWebViewCookieManager getCookieManager(final String developmentModeName) {
        final ApiEndpoint endpoint = DevelopmentMode.valueFrom(developmentModeName) == DevelopmentMode.SANDBOX
                ? ApiEndpointRegistry.SANDBOX.newInstance() : ApiEndpointRegistry.PRODUCTION.newInstance();
        return new DmmGamesAndroidWebViewCookieManager(endpoint.getWebUrl());
    }
}
