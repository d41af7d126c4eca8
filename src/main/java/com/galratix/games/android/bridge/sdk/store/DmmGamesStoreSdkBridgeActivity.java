/*
 * Connects a game engine to the store SDK. The launching intent names a Kind, and the activity
 * starts either the SDK's init screen or its payment view for a result. When the result returns,
 * onActivityResult turns it into JSON, hands it to the engine through a helper and finishes.
 * onCreate chooses that helper from the gameEngine extra before anything is launched. Each Kind's
 * request code is what matches a returning result to the operation that started it.
 */
package com.galratix.games.android.bridge.sdk.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;
import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeGameEngineParameter;
import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeHelperFactory;
import com.galratix.games.android.bridge.sdk.store.parameter.DmmGamesStoreSdkBridgeOpenPaymentViewParameter;
import com.galratix.games.android.bridge.sdk.store.result.DmmGamesStoreSdkBridgeSdkInitErrorResult;
import com.galratix.games.android.bridge.sdk.store.result.DmmGamesStoreSdkBridgeSdkIsInitResult;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.android.sdk.store.error.DmmGamesStoreSdkInitializeErrorCode;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DmmGamesStoreSdkBridgeActivity extends Activity {

    /**
     * These are intent extra keys. kind holds a Kind name, gameEngine holds the engine parameter
     * string, and payment holds the JSON of the open-payment parameter.
     */
    public static final String BUNDLE_KEY_KIND = "kind";
    public static final String BUNDLE_KEY_GAME_ENGINE = "gameEngine";
    public static final String BUNDLE_KEY_PAYMENT = "payment";
    /**
     * One shared Gson instance parses the payment extra and serializes every callback payload.
     */
    private static final Gson GSON = new Gson();
    /**
     * Chosen in onCreate from the gameEngine extra and used for every callback this activity
     * sends.
     */
    private DmmGamesAndroidBridgeHelper helper = null;

    /**
     * Request codes must differ, because onActivityResult recovers the Kind from the code alone:
     * INIT uses 10000 and OPEN_PAYMENT uses 20000.
     */
    public static enum Kind {
        INIT(10000), OPEN_PAYMENT(20000);

        public final int requestCode;

        private Kind(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * Searches the values in order. A code that no Kind owns returns null, and
         * onActivityResult then finishes without a callback.
         */
        public static Kind requestCodeFrom(int requestCode) {
            for (Kind kind : Kind.values()) {
                if (kind.requestCode == requestCode) {
                    return kind;
                }
            }
            return null;
        }

        /**
         * Matches the enum name ignoring case, so "open_payment" gives OPEN_PAYMENT. Null or any
         * other text gives null, and launchActivity then just finishes.
         */
        public static Kind valueFrom(String value) {
            if (value == null) {
                return null;
            }
            for(Kind kind : Kind.values()) {
                if (kind.name().equalsIgnoreCase(value)) {
                    return kind;
                }
            }
            return null;
        }
    }

    /**
     * Copies the result extras into a map for Gson and drops keys whose value is null. A null
     * bundle becomes {"cancel": true}, the same shape used when no result intent arrives.
     */
    private Map<String, Object> convertToMap(Bundle bundle) {
        Map<String, Object> res = new HashMap<>();

        if (bundle == null) {
            res.put("cancel", true);
            return res;
        }

        for (String key : bundle.keySet()) {
            if (bundle.get(key) == null) {
                continue;
            }
            res.put(key, bundle.get(key));
        }

        return res;
    }

    /**
     * Both branches report back through onActivityResult. Bad payment input throws
     * DmmGamesBridgeParameterException, which onCreate turns into an error callback.
     */
    private void launchActivity(DmmGamesAndroidBridgeGameEngineParameter gameEngineParameter, Intent intent) {
        Kind kind = Kind.valueFrom(intent.getStringExtra(BUNDLE_KEY_KIND));
        if (kind == null) {
            // 完了する
            finish();
            return;
        }

        switch (kind) {
            case INIT: {
                // 決済SDKの起動
                Intent launchIntent = new Intent(this, DmmGamesStoreSdkMainActivity.class);
                startActivityForResult(launchIntent, kind.requestCode);
                break;
            }
            case OPEN_PAYMENT: {
                // 決済SDKの取得
                DmmGamesStoreSdk instance = DmmGamesStoreSdk.getInstance();

                // 引数の生成
                String paramsString = intent.getStringExtra(BUNDLE_KEY_PAYMENT);
                DmmGamesStoreSdkBridgeOpenPaymentViewParameter parameter;
                // A parse failure is rethrown as the bridge's parameter exception. A null or empty
                // extra makes Gson return null, which the next check catches.
                try {
                    parameter = GSON.fromJson(paramsString, DmmGamesStoreSdkBridgeOpenPaymentViewParameter.class);
                } catch (Throwable ex) {
                    throw new DmmGamesBridgeParameterException("Illegal Payment parameters");
                }
                if (parameter == null) {
                    throw new DmmGamesBridgeParameterException("Illegal Payment parameters");
                }
                // The parsed request code is only checked for presence here. The call below passes
                // the Kind's own code, so the result comes back as OPEN_PAYMENT.
                if (parameter.getRequestCode() == null) {
                    throw new DmmGamesBridgeParameterException("RequestCode must not be null.");
                }
                if (parameter.getPayment() == null) {
                    throw new DmmGamesBridgeParameterException("Payment must not be null.");
                }
                instance.openPaymentView(this, kind.requestCode, parameter.getPayment());
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resultJson = null;

        // An unrecognised request code ends the activity without sending anything to the engine.
        Kind kind = Kind.requestCodeFrom(requestCode);

        if (kind == null) {
            // 完了する
            finish();
            return;
        }

        switch (kind) {
            case INIT: {
                // On success the engine learns only whether the SDK reports itself as initialized.
                if (resultCode == Activity.RESULT_OK) {
                    DmmGamesStoreSdk instance = DmmGamesStoreSdk.getInstance();
                    DmmGamesStoreSdkBridgeSdkIsInitResult init = new DmmGamesStoreSdkBridgeSdkIsInitResult(instance.isInitialized());
                    resultJson = GSON.toJson(init);
                } else {
                    // A result with no data, such as a back press on the splash, is read as one
                    // with no extras.
                    if (data == null) {
                        data = new Intent();
                    }
                    // Missing extras read as -1. For example, a canceled result with no error code
                    // yields -1, which is replaced by FATAL's code, while a -1 HTTP status and a
                    // -1 API error code become null.
                    int code = data.getIntExtra(DmmGamesStoreSdkMainActivity.RESULT_KEY_ERROR_CODE, -1);
                    if (code < 0) {
                        code = DmmGamesStoreSdkInitializeErrorCode.FATAL.errorCode;
                    }
                    Integer httpStatus = data.getIntExtra(DmmGamesStoreSdkMainActivity.RESULT_KEY_ERROR_HTTP_STATUS, -1);
                    if (httpStatus < 0) {
                        httpStatus = null;
                    }
                    Integer apiErrorCode = data.getIntExtra(DmmGamesStoreSdkMainActivity.RESULT_KEY_ERROR_API_ERROR_CODE, -1);
                    if (apiErrorCode < 0) {
                        apiErrorCode = null;
                    }
                    // If this extra is absent or is not a Throwable, the error result is built
                    // from the codes alone.
                    Object obj = data.getSerializableExtra(DmmGamesStoreSdkMainActivity.RESULT_KEY_ERROR_THROWABLE);
                    if (obj instanceof Throwable) {
                        DmmGamesStoreSdkBridgeSdkInitErrorResult ex = new DmmGamesStoreSdkBridgeSdkInitErrorResult((Throwable)obj, code, httpStatus, apiErrorCode);
                        resultJson = GSON.toJson(ex);
                    } else {
                        DmmGamesStoreSdkBridgeSdkInitErrorResult exception = new DmmGamesStoreSdkBridgeSdkInitErrorResult(code, httpStatus, apiErrorCode);
                        resultJson = GSON.toJson(exception);
                    }
                }
                break;
            }
            case OPEN_PAYMENT: {
                Map<String, Object> res;
                // An intent whose extras bundle is null still counts as cancel through
                // convertToMap. Extras that hold only null values give an empty map instead.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    res = convertToMap(bundle);
                } else {
                    // cancel扱いにする
                    res = new HashMap<>();
                    res.put("cancel", true);
                }
                resultJson = GSON.toJson(res);
                break;
            }
        }

        // コールバックします
        helper.sendCallback(helper.getCallbackTarget(), resultJson);

        // このアクティビティを終了する
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar from this activity, which only launches SDK screens and relays
        // their results.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // パラメータの取得
        Intent intent = getIntent();
        DmmGamesAndroidBridgeGameEngineParameter gameEngineParameter = DmmGamesAndroidBridgeGameEngineParameter.valueFrom(intent.getStringExtra(BUNDLE_KEY_GAME_ENGINE));
        // The error path below and onActivityResult both call the helper, so it must be set before
        // launchActivity runs.
        helper = DmmGamesAndroidBridgeHelperFactory.getHelper(gameEngineParameter);

        // アクティビティを起動する
        try {
            // Only the parameter exception is caught here. Any other exception from launching
            // propagates out of onCreate.
            launchActivity(gameEngineParameter, intent);
        } catch (DmmGamesBridgeParameterException e) {
            // A bad payment parameter reaches the engine as the bridge's error JSON.
            helper.sendCallback(helper.getCallbackTarget(), GSON.toJson(new DmmGamesBridgeResultJson(BuildConfig.SDK_VERSION, e)));
            finish();
        }
    }

}
