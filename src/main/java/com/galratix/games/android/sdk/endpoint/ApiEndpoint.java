package com.galratix.games.android.sdk.endpoint;

/**
 * The base URLs of one development mode: the mobile API, the sandbox login, the page view and the
 * platform's web pages. The social API and makeRequest endpoints stay null until ConfigGet has
 * named the social API and {@link #createSocialApiEndpoint(String)} has been called.
 */
public class ApiEndpoint {

    private final String mobileApiUrl;
    private final String sandboxLoginUrl;
    private final String pageViewUrl;
    private final String webUrl;

    private String socialApiEndpoint;
    private String makeRequestApiEndpoint;

    ApiEndpoint(String mobileApiUrl, String sandboxLoginUrl, String pageViewUrl, String webUrl) {
        this.mobileApiUrl = mobileApiUrl;
        this.sandboxLoginUrl = sandboxLoginUrl;
        this.pageViewUrl = pageViewUrl;
        this.webUrl = webUrl;
    }

    /**
     * Sets the social API and makeRequest endpoints from the social API base that ConfigGet
     * answered.
     */
    public void createSocialApiEndpoint(String socialApi) {
        socialApiEndpoint = trimSlash(socialApi);
        makeRequestApiEndpoint = socialApiEndpoint + "/makeRequest";
    }

    static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String getMakeRequestApiEndpoint() {
        return makeRequestApiEndpoint;
    }

    public String getMobileApiUrl() {
        return mobileApiUrl;
    }

    public String getPageViewUrl() {
        return pageViewUrl;
    }

    public String getSandboxLoginUrl() {
        return sandboxLoginUrl;
    }

    public String getSocialApiEndpoint() {
        return socialApiEndpoint;
    }

    /**
     * The base of the platform's web pages; the auth cookies are set on its host.
     */
    public String getWebUrl() {
        return webUrl;
    }
}
