/*
 * Holds one process-wide SDK object that ties together the settings, the OAuth consumers, the API
 * endpoint, a background executor and the advertising-event SDK. One of the two createInstance
 * methods must run first; until then getInstance returns null. The constructor reads the settings
 * once to pick the endpoint and the advertising implementation, then registers a callback so that
 * a user ID reported by the web view is forwarded as a signup event. Identity values, the access
 * token, the menu and the fetched config are filled in later through package-private setters, and
 * isInitialized, isAdult and sendSpendEvent give neutral results until those values exist.
 */
package com.galratix.games.android.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.games.android.marketing.AiADSdk;
import com.galratix.games.android.marketing.impl.AiADSdkForProductionRelease;
import com.galratix.games.android.marketing.impl.EmptyAiADSdk;
import com.galratix.games.android.menu.DmmGamesAndroidMenu;
import com.galratix.games.android.sdk.endpoint.ApiEndpoint;
import com.galratix.games.android.sdk.endpoint.ApiEndpointRegistry;
import com.galratix.games.android.sdk.store.error.DmmGamesStoreSdkInitializeException;
import com.galratix.games.android.sdk.store.internal.BuildConfig;
import com.galratix.games.android.sdk.store.internal.R;
import com.galratix.games.android.webview.DmmGamesSetUserIdCallback;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.api.mobile.MobileApi;
import com.galratix.games.api.mobile.model.ConfigGet;
import com.galratix.games.api.opensocial.DmmGamesPaymentApi;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.galratix.games.log.Log;
import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;
import com.galratix.games.sdk.setting.legacy.DmmGamesGamesSdkLegacySettings;
import com.galratix.games.util.StringUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Built only through the private constructors, so createInstance is the one way in, and the
 * instance it stores is never replaced.
 */
public class DmmGamesStoreSdk {

    /**
     * Volatile so that a thread calling getInstance without the lock still sees the fully built
     * object published inside the synchronized createInstance.
     */
    private volatile static DmmGamesStoreSdk instance;

    /**
     * Field initializers run before the constructor body, so this callback exists before aiADSdk
     * is assigned; the null check covers a call made before that assignment.
     */
    private DmmGamesSetUserIdCallback setUserIdCallback = new DmmGamesSetUserIdCallback() {
        @Override
        public void onSetUserId(String userId) {
            // User IDをAiAD SDKへ渡す
            if (aiADSdk == null) {
                return;
            }
            aiADSdk.signup(userId);
        }
    };

    /**
     * Login-related values below stay null until the matching setter is called.
     */
    private DmmGamesSdkSetting settings;
    private String uniqueId;
    private String secureId;
    private String openId;
    private String userId;
    private String accessToken;

    private DmmGamesAndroidMenu menu;

    private DmmOpenSocialApiOAuthConsumer consumer;
    /**
     * Cloned right after the key and secret are set and before any other step touches the main
     * consumer.
     */
    private DmmOpenSocialApiOAuthConsumer consumerWithoutOAuthToken;
    private ApiEndpoint endpoint;
    /**
     * A single-thread executor, so tasks submitted through getExecutor run one at a time in
     * submission order.
     */
    private ExecutorService executor;

    /**
     * Null until setConfigEntry runs; isAdult relies on that.
     */
    private ConfigGet.Entry configEntry;

    private AiADSdk aiADSdk;

    /**
     * Any failure while loading the legacy settings resource propagates as a Throwable and is
     * wrapped by createInstance.
     */
    private DmmGamesStoreSdk(Context context, int settingResourceId) throws Throwable {
        this(context, new DmmGamesGamesSdkLegacySettings(context, settingResourceId));
    }

    private DmmGamesStoreSdk(Context context, DmmGamesSdkSetting settings) {
        Log.debug().println("########## SDK Version : " + getSdkVersion() + " ##########");

        printDebugSettings(settings);

        this.settings = settings;
        consumer = new DmmOpenSocialApiOAuthConsumer(settings.getConsumerKey(), settings.getConsumerSecret());
        consumerWithoutOAuthToken = consumer.clone();

        // Any mode other than SANDBOX selects the production endpoint.
        endpoint = settings.getDevelopmentMode() == DevelopmentMode.SANDBOX ? ApiEndpointRegistry.SANDBOX.newInstance() : ApiEndpointRegistry.PRODUCTION.newInstance();
        // MobileApi keeps the endpoint statically, so every MobileApi call in the process uses
        // this choice.
        MobileApi.setEndpoint(endpoint);

        executor = Executors.newSingleThreadExecutor();

        aiADSdk = createAiADSdk(settings);
        // The application context is passed rather than the caller's context.
        aiADSdk.init(context.getApplicationContext(), settings);

        // Registered last, when the advertising SDK is ready to receive signups.
        DmmGamesWebViewActivity.setSetUserIdCallback(setUserIdCallback);
    }

    /**
     * For example, a production setup whose spendEventIds list is empty gets EmptyAiADSdk, which
     * aiADSdk.init and the later signup and spend calls are then made on.
     */
    private static AiADSdk createAiADSdk(DmmGamesSdkSetting settings) {
        if (isEnableAiADSdk(settings)) {
            return new AiADSdkForProductionRelease();
        } else {
            return new EmptyAiADSdk();
        }
    }

    /**
     * インスタンスを作成する.
     * すでに作成済みの場合は何もしない
     * {@link com.galratix.games.android.sdk.store.error.DmmGamesStoreSdkInitializeException} を送出する可能性がある
     *
     * @param context
     * @param resourceId
     */
    public static synchronized void createInstance(Context context, int resourceId) {
        // A second call returns here silently even if it passes a different resource ID, so the
        // first settings win.
        if (instance != null) {
            return;
        }
        try {
            instance = new DmmGamesStoreSdk(context, resourceId);
        } catch (Throwable e) {
            // Every Throwable, including errors, is rethrown as
            // DmmGamesStoreSdkInitializeException, and instance stays null so a later call can try
            // again.
            throw new DmmGamesStoreSdkInitializeException(e);
        }
    }

    /**
     * インスタンスを作成する.
     * すでに作成済みの場合は何もしない
     * {@link com.galratix.games.android.sdk.store.error.DmmGamesStoreSdkInitializeException} を送出する可能性がある
     *
     * @param context
     * @param settings
     */
    public static synchronized void createInstance(Context context, DmmGamesSdkSetting settings) {
        // Same rule as the resource-based overload: an existing instance is kept and these
        // settings are ignored.
        if (instance != null) {
            return;
        }
        try {
            instance = new DmmGamesStoreSdk(context, settings);
        } catch (Throwable e) {
            throw new DmmGamesStoreSdkInitializeException(e);
        }
    }

    /**
     * Sandbox always disables event sending.
     */
    private static boolean isEnableAiADSdk(DmmGamesSdkSetting settings) {
        if (settings.getDevelopmentMode() == DevelopmentMode.SANDBOX) {
            return false;
        } else {
            // All four lists must be non-null and non-empty; one missing list disables every event
            // type.
            return isNotEmptyEventIds(settings.getFirstBootEventIds())
                    && isNotEmptyEventIds(settings.getBootEventIds())
                    && isNotEmptyEventIds(settings.getSignupEventIds())
                    && isNotEmptyEventIds(settings.getSpendEventIds());
        }
    }

    private static boolean isNotEmptyEventIds(List<Long> eventIds) {
        if (eventIds == null || eventIds.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Runs before the settings are stored, so it must accept null.
     */
    private static void printDebugSettings(DmmGamesSdkSetting settings) {
        if (settings == null) {
            Log.debug().println("##### Setting is null #####");
            return;
        }

        Log.debug().println("##############");
        // The consumer secret is printed as asterisks rather than its value.
        Log.debug().println("Settings {" +
                "\n\tappId = \"" + settings.getAppId() +
                "\"\n\tconsumerKey = \"" + settings.getConsumerKey() +
                "\"\n\tconsumerSecret = \"" + "********" +
                "\"\n\tdevelopmentMode = \"" + settings.getDevelopmentMode().name() +
                "\"\n\tenvironment = \"" + settings.getEnvironment().name() +
                "\"\n\tgameName = \"" + settings.getGameName() +
                "\n\tmainActivityName = \"" + settings.getMainActivityName() +
                "\"\n\toauthSignaturePublicKey = \"" + settings.getOauthSignaturePublicKey() +
                "\"\n\twebViewTimeoutMillis = \"" + settings.getWebViewTimeoutMillis() +
                "\"\n\tfirstBootEventIds = \"" + getEventIdsString(settings.getFirstBootEventIds()) +
                "\"\n\tbootEventIds = \"" + getEventIdsString(settings.getBootEventIds()) +
                "\"\n\tsignupEventIds = \"" + getEventIdsString(settings.getSignupEventIds()) +
                "\"\n\tspendEventIds = \"" + getEventIdsString(settings.getSpendEventIds()) +
                "\"\n}");
        Log.debug().println("##############");
    }

    /**
     * Null list gives "[ ]".
     */
    public static String getEventIdsString(List<Long> eventIds) {
        if (eventIds == null) {
            return "[ ]";
        }
        // Null elements are skipped and each kept ID is followed by a comma and space, so [1,
        // null, 2] becomes "[ 1, 2, ]".
        StringBuilder builder = new StringBuilder().append("[ ");
        for (Long id : eventIds) {
            if (id == null) {
                continue;
            }
            builder.append(id).append(", ");
        }
        return builder.append(']').toString();
    }

    /**
     * Returns null until one of the createInstance methods has succeeded.
     */
    public static DmmGamesStoreSdk getInstance() {
        return instance;
    }

    public static String getSdkVersion() {
        return BuildConfig.SDK_VERSION;
    }

    /**
     * Package-private getters and setters give other classes in this package access to internal
     * state.
     */
    AiADSdk getAiADSdk() {
        return aiADSdk;
    }

    public String getAccessToken() {
        return accessToken;
    }

    ConfigGet.Entry getConfig() {
        return configEntry;
    }

    public DmmOpenSocialApiOAuthConsumer getConsumer() {
        return consumer;
    }

    public DmmOpenSocialApiOAuthConsumer getConsumerWithoutOAuthToken() {
        return consumerWithoutOAuthToken;
    }

    public DevelopmentMode getDevelopmentMode() {
        return settings.getDevelopmentMode();
    }

    public ApiEndpoint getEndpoint() {
        return endpoint;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public DmmGamesAndroidMenu getMenu() {
        return menu;
    }

    public String getOpenId() {
        return openId;
    }

    String getSecureId() {
        return secureId;
    }

    public DmmGamesSdkSetting getSettings() {
        return settings;
    }

    String getUniqueId() {
        return uniqueId;
    }

    /**
     * このゲームが成人向けかを返す。
     * 設定の取得が終わっていなければ false
     *
     * @return 成人向けなら true
     */
    public boolean isAdult() {
        // A config that has not been fetched yet is treated as not adult.
        if (configEntry == null) {
            return false;
        }
        return configEntry.getSite() == ConfigGet.Site.ADULT;
    }

    /**
     * このSDKが初期化し終わっているかを返す
     *
     * @return 終わっていれば true
     */
    public boolean isInitialized() {
        // Needs both IDs to be non-empty and the main consumer to be three-legged; any one missing
        // gives false.
        return !StringUtil.isEmpty(uniqueId) && !StringUtil.isEmpty(secureId) && consumer.is3LeggedConsumer();
    }

    /**
     * このゲームがサンドボックスで動いているかを返す。
     *
     * @return サンドボックスで動いていれば true
     */
    public boolean isSandbox() {
        return settings.getDevelopmentMode() == DevelopmentMode.SANDBOX;
    }

    public void openPaymentView(Activity activity, int requestCode, DmmGamesPaymentApi.Response.Model model) {
        // The web view receives the transaction URL, the mode as its enum name, both IDs, a
        // localized title and the timeout.
        Intent intent = new Intent(activity, DmmGamesWebViewActivity.class);
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_URL, model.getTransactionUrl());
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_DEVELOPMENT_MODE, settings.getDevelopmentMode().name());
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_UNIQUE_ID, uniqueId);
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_SECURE_ID, secureId);
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_TITLE, activity.getString(R.string.webview_title_payment));
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_TIMEOUT_MILLIS, settings.getWebViewTimeoutMillis());
        // The outcome comes back to the activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Send AiAd sdk Spend Event API
     */
    public void sendSpendEvent(double price) {
        // Nothing is sent until setUserId has supplied a user ID.
        if (userId == null) {
            return;
        }
        if (aiADSdk == null) {
            return;
        }
        aiADSdk.spend(userId, price);
    }

    void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The entry must be non-null, because its social API value is read right away to build the
     * endpoint.
     */
    void setConfigEntry(ConfigGet.Entry configEntry) {
        this.configEntry = configEntry;
        // APIエンドポイントをセット
        endpoint.createSocialApiEndpoint(this.configEntry.getSocialApi());
    }

    void setMenu(DmmGamesAndroidMenu menu) {
        this.menu = menu;
    }

    void setOpenId(String openId) {
        this.openId = openId;
    }

    void setSecureId(String secureId) {
        this.secureId = secureId;
    }

    void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Only sendSpendEvent reads this value; signup events take their user ID from the web view
     * callback instead.
     */
    void setUserId(String userId) {
        this.userId = userId;
    }
}
