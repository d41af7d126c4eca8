package com.galratix.games.android.sdk.endpoint;

/**
 * The platform's hosts for each development mode. When the system property
 * {@value #BASE_URL_PROPERTY} is set, its URL replaces every base URL, so that one server (such as
 * the stand-in in stubs/server) answers them all.
 */
public enum ApiEndpointRegistry {
    SANDBOX("https://api.sandbox.games.example", "https://login.sandbox.games.example",
            "https://pv.sandbox.games.example", "https://www.sandbox.games.example"),
    PRODUCTION("https://api.games.example", "https://login.games.example",
            "https://pv.games.example", "https://www.games.example");

    public static final String BASE_URL_PROPERTY = "com.galratix.games.api.baseUrl";

    private final String mobileApiUrl;
    private final String sandboxLoginUrl;
    private final String pageViewUrl;
    private final String webUrl;

    ApiEndpointRegistry(String mobileApiUrl, String sandboxLoginUrl, String pageViewUrl, String webUrl) {
        this.mobileApiUrl = mobileApiUrl;
        this.sandboxLoginUrl = sandboxLoginUrl;
        this.pageViewUrl = pageViewUrl;
        this.webUrl = webUrl;
    }

    /**
     * The property is read on each call, so an endpoint made after it is set uses it.
     */
    public ApiEndpoint newInstance() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl != null && !baseUrl.isEmpty()) {
            baseUrl = ApiEndpoint.trimSlash(baseUrl);
            return new ApiEndpoint(baseUrl, baseUrl, baseUrl, baseUrl);
        }
        return new ApiEndpoint(mobileApiUrl, sandboxLoginUrl, pageViewUrl, webUrl);
    }
}
