/*
 * Runs the store SDK's start-up as a splash screen that ends either with RESULT_OK after launching
 * the game's main activity, or with RESULT_CANCELED plus error extras. On a fresh create it
 * fetches configuration through ConfigGet on the SDK executor. On success it builds the auth
 * intent helper, shows the logo and, 3 seconds later, opens the login screen. The login result
 * puts IDs and tokens into the shared DmmGamesStoreSdk singleton and static API settings, then
 * UserCheck runs; error number 2000 detours through a profile-registration web view and back into
 * UserCheck. API, login and cancel failures go to showError, whose dialog sets the cancel result
 * and finishes.
 */
package com.galratix.games.android.sdk.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratix.games.android.auth.DmmGamesAndroidAuthData;
import com.galratix.games.android.auth.DmmGamesAndroidAuthFailedException;
import com.galratix.games.android.auth.DmmGamesAndroidAuthIntentFactory;
import com.galratix.games.android.auth.DmmGamesAndroidAuthIntentHelper;
import com.galratix.games.android.menu.store.DmmGamesAndroidStoreMenu;
import com.galratix.games.android.sdk.store.error.DmmGamesStoreSdkInitializeErrorCode;
import com.galratix.games.android.sdk.store.error.DmmGamesStoreSdkInitializeException;
import com.galratix.games.android.sdk.store.internal.R;
import com.galratix.games.android.util.concurrent.ThreadUtil;
import com.galratix.games.android.util.view.SimpleAlertDialog;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.api.mobile.ConfigGetApi;
import com.galratix.games.api.mobile.UserCheckApi;
import com.galratix.games.api.mobile.model.ConfigGet;
import com.galratix.games.api.mobile.model.MobileApiModel;
import com.galratix.games.api.mobile.model.UserCheck;
import com.galratix.games.api.opensocial.DmmGamesMakeRequestApi;
import com.galratix.games.api.opensocial.DmmGamesOpenSocialApi;
import com.galratix.games.log.Log;
import com.galratix.games.report.DmmGamesPageView;
import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class DmmGamesStoreSdkMainActivity extends Activity {
    /** 認証用画面呼び出しリクエストコード */
    private static final int REQUEST_AUTH = 10_000;
    /** プロファイル登録用画面呼び出しリクエストコード */
    private static final int REQUEST_PROFILE_REGISTER = 10_001;

    /** 当画面で発生したエラーのエラーコードを格納しているキー */
    public static final String RESULT_KEY_ERROR_CODE = "errorCode";
    /** エラーが原因で呼び出し元に返す情報に付加されるHTTPステータスを格納しているキー */
    public static final String RESULT_KEY_ERROR_HTTP_STATUS = "httpStatus";
    /** エラーが原因でAPIから返されるエラーコードを格納しているキー */
    public static final String RESULT_KEY_ERROR_API_ERROR_CODE = "apiErrorCode";
    /** エラーが原因で呼び出し元に返す情報に付加された例外を格納しているキー */
    public static final String RESULT_KEY_ERROR_THROWABLE = "throwable";

    /**
     * Prefixed with the class name so this entry stays distinct from other keys stored in the same
     * saved-state Bundle.
     */
    private static final String OUT_STATE_KEY_DEVELOPMENT_MODE = DmmGamesStoreSdkMainActivity.class.getName() + ".developmentMode";

    /**
     * Null until ConfigGet succeeds or saved state is restored. The splash runnable and the auth
     * result handler both read it. onSaveInstanceState only saves the mode once it is set.
     */
    private DmmGamesAndroidAuthIntentHelper intentHelper;

    /**
     * Created in onCreate on the UI thread, so its delayed runnables run on the main thread even
     * when posted from executor threads.
     */
    private Handler handler;

    /** 認証成功後の処理 */
    private void authResultCallbackProcedure(final int resultCode, final Intent data) {
        // Any code other than RESULT_OK ends start-up with LOGIN_CANCEL, including the
        // RESULT_CANCELED an activity returns by default.
        if (resultCode != RESULT_OK) { // 認証画面からキャンセルされた場合
            showError(DmmGamesStoreSdkInitializeErrorCode.LOGIN_CANCEL);
            return;
        }

        // A DmmGamesAndroidAuthFailedException from handleActivityResult is reported as FATAL,
        // with the error code appended to the message.
        try {
            // 認証成功の場合実行される
            final DmmGamesAndroidAuthData authData = intentHelper.handleActivityResult(this, resultCode, data);

            final DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
            // The menu is built from the config stored by ConfigGetProcedure, so this relies on
            // ConfigGet having finished first.
            DmmGamesAndroidStoreMenu menu = new DmmGamesAndroidStoreMenu(sdk.getConfig(), sdk.getSettings());

            // Menu Auth
            menu.setAuthData(authData.getUniqueId(), authData.getSecureId());
            sdk.setMenu(menu);
            sdk.setUniqueId(authData.getUniqueId());
            sdk.setOpenId(authData.getOpenId());
            sdk.setAccessToken(authData.getAccessToken());
            // Besides the singleton, the unique ID is also passed to DmmGamesMakeRequestApi
            // through a class-level call, independent of this activity instance.
            DmmGamesMakeRequestApi.setUniqueId(authData.getUniqueId());
            sdk.setSecureId(authData.getSecureId());

            // Runs last because UserCheck reads the unique ID set on the SDK just above.
            startUserCheckProcedure();
        } catch (final DmmGamesAndroidAuthFailedException e) {
            e.printStackTrace();
            showError(DmmGamesStoreSdkInitializeErrorCode.FATAL, e);
        }
    }

    private int getLogoResourceId() {
        return DmmGamesStoreSdk.getInstance().isAdult() ? R.drawable.fanza_games_logo : R.drawable.dmmgames_logo;
    }

    private void openProfileRegisterWebView() {

        final DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();

        final Intent intent = new Intent(this, DmmGamesWebViewActivity.class);
        // The URL and title come from the ConfigGet config, and the IDs come from the auth result,
        // so this only works after both steps.
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_URL, sdk.getConfig().getWebView().getProfile());
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_DEVELOPMENT_MODE, sdk.getSettings().getDevelopmentMode().name());
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_UNIQUE_ID, sdk.getUniqueId());
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_SECURE_ID, sdk.getSecureId());
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_TITLE, sdk.getConfig().getTitles().getProfile());
        intent.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_TIMEOUT_MILLIS, sdk.getSettings().getWebViewTimeoutMillis());
        // The outcome returns through onActivityResult under REQUEST_PROFILE_REGISTER.
        startActivityForResult(intent, REQUEST_PROFILE_REGISTER);

    }

    private void profileRegisterCallbackProcedure(final int resultCode, final Intent data) {
        if (resultCode != RESULT_OK) { // プロファイル登録画面からキャンセルされた場合
            showError(DmmGamesStoreSdkInitializeErrorCode.PROFILE_REGISTER_CANCEL);
            return;
        }

        // UserCheck runs again from the start with the same IDs; if it returns error 2000 again,
        // the web view opens again.
        startUserCheckProcedure();
    }

    private void setSdkVersionText() {
        TextView textView = findViewById(R.id.splash_sdk_version);
        // Guards against a layout that lacks the version view; the text is simply skipped then.
        if (textView != null) {
            String sdkVersion = DmmGamesStoreSdk.getSdkVersion();
            textView.setText(getString(R.string.sdk_version_label, sdkVersion));
        }
    }

    private void setSplashLogo() {
        // Like the version text, the logo is only set when the layout has the view; the adult flag
        // picks the drawable.
        ImageView logoView = findViewById(R.id.splash_logo);
        if (logoView != null) {
            logoView.setImageResource(getLogoResourceId());
            logoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes through the Throwable overload, so the code's own number is appended to the message.
     */
    private void showError(final DmmGamesStoreSdkInitializeErrorCode code) {
        showError(code, null);
    }

    private void showError(final DmmGamesStoreSdkInitializeErrorCode code, final String errorMessageSuffix, final Integer httpStatus) {
        showError(code, errorMessageSuffix, httpStatus, null, null);
    }

    private void showError(final DmmGamesStoreSdkInitializeErrorCode code, final String errorMessageSuffix, final Integer httpStatus, final Integer apiErrorCode) {
        showError(code, errorMessageSuffix, httpStatus, apiErrorCode, null);
    }

    private void showError(final DmmGamesStoreSdkInitializeErrorCode code, final String errorMessageSuffix,
                           final Integer httpStatus, final Integer apiErrorCode, final Throwable throwable) {
        // A null code is ignored silently: no dialog appears and the activity stays open.
        if (code == null) {
            return;
        }

        // The API procedures call this from executor threads, so the call is re-posted to the UI
        // thread with the same arguments before touching the dialog.
        if (ThreadUtil.isUIThread() == false) {
            runOnUiThread(() -> showError(code, errorMessageSuffix, httpStatus, apiErrorCode, throwable));
            return;
        }

        // The suffix is appended with no separator; for CONFIG_GET_HTTP_STATUS with status 503 the
        // message is the code's text followed by "<errorCode>_503".
        final String message = (errorMessageSuffix == null) ? code.getErrorString(this) :
                code.getErrorString(this) + errorMessageSuffix;
        final SimpleAlertDialog dialog = new SimpleAlertDialog(
                getString(R.string.error_dialog_title), message, getString(R.string.error_dialog_button_label), () -> {
            final Intent intent = new Intent();
            // The error code extra is always present. The HTTP status, API code and throwable are
            // added only when non-null, so a caller must check hasExtra before reading them.
            intent.putExtra(RESULT_KEY_ERROR_CODE, code.errorCode);
            if (httpStatus != null) {
                intent.putExtra(RESULT_KEY_ERROR_HTTP_STATUS, httpStatus.intValue());
            }
            if (apiErrorCode != null) {
                intent.putExtra(RESULT_KEY_ERROR_API_ERROR_CODE, apiErrorCode.intValue());
            }
            if (throwable != null) {
                // Stored as a Serializable extra, which every Throwable is.
                intent.putExtra(RESULT_KEY_ERROR_THROWABLE, throwable);
            }
            setResult(RESULT_CANCELED, intent);
            finish();
        });
        dialog.show(this);
    }

    private void showError(final DmmGamesStoreSdkInitializeErrorCode code, final Throwable throwable) {
        // Appends the code's own number as the suffix and leaves the HTTP status and API error
        // code unset.
        showError(code, Integer.toString(code.errorCode), null, null, throwable);
    }

    /** UserCheck手続き実行 */
    private void startUserCheckProcedure() {
        final DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
        // Uses the consumer without an OAuth token, because the token and secret only arrive in
        // this call's response.
        final UserCheckApi.Request requestObj = new UserCheckApi.Request(
                sdk.getConsumerWithoutOAuthToken(), sdk.getUniqueId());
        final ExecutorService executor = sdk.getExecutor();
        // The request runs on the executor, and UserCheckProcedure is submitted to the same
        // executor to wait on its future, so the UI thread never blocks.
        final Future<UserCheckApi.Response> future = requestObj.execute(executor);
        executor.submit(new UserCheckProcedure(future));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_AUTH) {
            // 認証後の呼び出しの場合
            authResultCallbackProcedure(resultCode, data);
        } else if (requestCode == REQUEST_PROFILE_REGISTER) {
            profileRegisterCallbackProcedure(resultCode, data);
        }
        // The superclass is called after dispatch, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトル非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logo);

        setSdkVersionText();

        // Constructed here on the UI thread so it binds to the main looper.
        handler = new Handler();

        // SDK初期化時点では必ず生成されているはず
        final DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
        // The SDK singleton must exist before this activity starts; otherwise creation fails at
        // once.
        if (sdk == null) {
            throw new DmmGamesStoreSdkInitializeException("Call first DmmGamesStoreSdk#createInstance method.");
        }

        // Only a fresh start runs ConfigGet and boots the AiAD SDK. After recreation,
        // onRestoreInstanceState rebuilds the helper and logo instead.
        if (savedInstanceState == null) {

            // ConfigGetの実行
            final ConfigGetApi.Request requestObj = new ConfigGetApi.Request(
                    sdk.getConsumerWithoutOAuthToken());
            final ExecutorService executor = sdk.getExecutor();
            final Future<ConfigGetApi.Response> future = requestObj.execute(executor);
            executor.submit(new ConfigGetProcedure(future));

            // AiADSdk初期化
            sdk.getAiADSdk().boot(this.getApplicationContext());
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // The key exists only if the state was saved after ConfigGet had set intentHelper.
        if (savedInstanceState != null && savedInstanceState.containsKey(OUT_STATE_KEY_DEVELOPMENT_MODE)) {
            // Rebuilds the helper from the saved DevelopmentMode name, which valueOf parses back
            // into the enum.
            this.intentHelper = DmmGamesAndroidAuthIntentFactory.getIntentHelper(DevelopmentMode.valueOf(savedInstanceState.getString(OUT_STATE_KEY_DEVELOPMENT_MODE)));
            setSplashLogo();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        final DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();

        // Saves the mode only once intentHelper exists, so a restored activity always has a usable
        // helper.
        if ((outState != null) && (sdk != null) && (intentHelper != null)) {
            outState.putString(OUT_STATE_KEY_DEVELOPMENT_MODE, sdk.getDevelopmentMode().name());
        }

        super.onSaveInstanceState(outState);
    }

    /** ConfigGet取得実行クラス */
    private class ConfigGetProcedure implements Runnable {
        private final Future<ConfigGetApi.Response> future;

        public ConfigGetProcedure(final Future<ConfigGetApi.Response> future) {
            this.future = future;
        }

        private void configGetProcedure(final ConfigGetApi.Response response) {
            final ConfigGet configGet = response.get();

            // Integer division groups statuses: 404 / 100 = 4 fails the 2xx test, while 204 / 100
            // = 2 passes. A non-2xx response that still carries a body falls through to the code
            // check below.
            if (((response.getHttpStatus() / 100) != 2) && (configGet == null)) {
                // ConfigGet APIのHTTPステータスが200系ではなく、結果も無い場合
                showError(DmmGamesStoreSdkInitializeErrorCode.CONFIG_GET_HTTP_STATUS, DmmGamesStoreSdkInitializeErrorCode.CONFIG_GET_HTTP_STATUS.errorCode + "_" + response.getHttpStatus(), response.getHttpStatus());
                return;
            } else if (configGet == null) {
                // ConfigGet APIの結果が空の場合
                showError(DmmGamesStoreSdkInitializeErrorCode.CONFIG_GET_API_RESULT_NONE, DmmGamesStoreSdkInitializeErrorCode.CONFIG_GET_API_RESULT_NONE.errorCode + "_" + response.getHttpStatus(), response.getHttpStatus());
                return;
            } else if (configGet.getCode() != MobileApiModel.Code.OK) {
                // APIのcodeがOKではない場合
                Log.err().println(configGet.getErrorMessage());
                showError(DmmGamesStoreSdkInitializeErrorCode.CONFIG_GET_API_FAILED, DmmGamesStoreSdkInitializeErrorCode.CONFIG_GET_API_FAILED.errorCode + "_" + response.getHttpStatus(), response.getHttpStatus());
                return;
            }

            final DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
            // The config is stored and the helper built before the splash runnable is posted,
            // because that runnable reads intentHelper.
            sdk.setConfigEntry(configGet.getResult());
            intentHelper = DmmGamesAndroidAuthIntentFactory.getIntentHelper(sdk.getDevelopmentMode());
            // Posted to the UI thread because the logo view is touched.
            runOnUiThread(setSplashLogoProc);
        }

        @Override
        public void run() {
            try {
                // Blocks this executor thread until ConfigGet finishes. The catches below map a
                // failed execution, an interrupt, and any other error to their own codes.
                configGetProcedure(this.future.get());
            } catch (final ExecutionException e) {
                e.printStackTrace();
                showError(DmmGamesStoreSdkInitializeErrorCode.CONFIG_GET_EXECUTION, e);
            } catch (final InterruptedException e) {
                e.printStackTrace();
                showError(DmmGamesStoreSdkInitializeErrorCode.CONFIG_GET_INTERRUPTED, e);
            } catch (final Throwable e) {
                e.printStackTrace();
                showError(DmmGamesStoreSdkInitializeErrorCode.CONFIG_GET_FATAL, e);
            }
        }
    }

    /** スプラッシュロゴを表示し、一定時間後に認証画面へ遷移する */
    private final Runnable setSplashLogoProc = new Runnable() {
        @Override
        public void run() {
            setSplashLogo();

            // 3秒ロゴを表示後、認証画面に遷移する
            handler.postDelayed(() -> {
                // 認証画面の表示
                final Intent authIntent = intentHelper.getAuthStartIntent(DmmGamesStoreSdkMainActivity.this);
                // The login outcome returns through onActivityResult under REQUEST_AUTH.
                startActivityForResult(authIntent, REQUEST_AUTH);
            }, 3000);
        }

    };

    /** UserCheck取得実行クラス */
    private class UserCheckProcedure implements Runnable {
        private final Future<UserCheckApi.Response> future;

        public UserCheckProcedure(final Future<UserCheckApi.Response> future) {
            this.future = future;
        }

        private void userCheckProcedure(final UserCheckApi.Response response) {
            final UserCheck userCheck = response.get();
            // Uses the same status and body rules as ConfigGet: non-2xx with no body, no body,
            // then a non-OK code.
            if (((response.getHttpStatus() / 100) != 2) && (userCheck == null)) {
                // UserCheck APIのHTTPステータスが200系ではなく、結果も無い場合
                showError(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_HTTP_STATUS, DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_HTTP_STATUS.errorCode + "_" + response.getHttpStatus(), response.getHttpStatus());
                return;
            } else if (userCheck == null) {
                // UserCheck APIの結果が空の場合
                showError(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_API_RESULT_NONE, DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_API_RESULT_NONE.errorCode + "_" + response.getHttpStatus(), response.getHttpStatus());
                return;
            } else if (userCheck.getCode() != MobileApiModel.Code.OK) {
                // APIのcodeがOKではない場合（エラー番号2000はプロファイル登録画面へ）
                if (userCheck.getErrorNumber() == 2000) {
                    // Opens the web view instead of failing; its result re-enters through
                    // profileRegisterCallbackProcedure.
                    openProfileRegisterWebView();
                    return;
                } else {
                    // The suffix adds the API error number: status 200 with error number N gives
                    // "<errorCode>_200_N", and both numbers also go into the result extras.
                    showError(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_API_FAILED, DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_API_FAILED.errorCode + "_" + response.getHttpStatus() + "_" + userCheck.getErrorNumber(), response.getHttpStatus(), userCheck.getErrorNumber());
                    return;
                }
            }

            final DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
            final UserCheck.Entry result = userCheck.getResult();

            sdk.setUserId(result.getUserId());
            DmmGamesMakeRequestApi.setSecurityToken(result.getSecurityToken());
            // The OAuth token is set on the consumer before the consumer becomes the default for
            // OpenSocial calls just below.
            sdk.getConsumer().setTokenWithSecret(result.getOAuthToken(), result.getOAuthTokenSecret(), result.getUserId());
            DmmGamesOpenSocialApi.setDefaultConsumer(sdk.getConsumer());
            DmmGamesOpenSocialApi.setEndpoint(sdk.getEndpoint().getSocialApiEndpoint());
            DmmGamesMakeRequestApi.setEndpoint(sdk.getEndpoint().getMakeRequestApiEndpoint());

            // Page views are sent only outside sandbox mode.
            if (!sdk.isSandbox()) {
                DmmGamesPageView.sendPv(sdk.getSettings().getAppId(), result.getUserId());
            }

            final DmmGamesSdkSetting settings = sdk.getSettings();
            // Posted 1000 ms later onto the main thread through the UI-bound handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The class is found by the name given in the settings; any failure to
                        // load or start it is only printed to the debug log.
                        final Intent intent = new Intent(DmmGamesStoreSdkMainActivity.this, Class.forName(settings.getMainActivityName()));
                        startActivity(intent);
                    } catch (final Throwable e) {
                        e.printStackTrace(Log.debug());
                    } finally {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }, 1000);
        }

        @Override
        public void run() {
            try {
                // Blocks this executor thread until UserCheck finishes. The catches map a failed
                // execution, an interrupt and any other error to the USER_CHECK codes.
                userCheckProcedure(this.future.get());
            } catch (final ExecutionException e) {
                e.printStackTrace();
                showError(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_EXECUTION, e);
            } catch (final InterruptedException e) {
                e.printStackTrace();
                showError(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_INTERRUPTED, e);
            } catch (final Throwable e) {
                e.printStackTrace();
                showError(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_FATAL, e);
            }
        }
    }

}
