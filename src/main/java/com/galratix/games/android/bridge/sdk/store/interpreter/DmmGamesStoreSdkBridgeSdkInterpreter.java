/*
 * Runs store SDK commands sent as JSON and returns JSON string results. execute parses params,
 * resolves the command kind, and builds a helper from the gameEngine JSON. INIT creates the
 * DmmGamesStoreSdk singleton and starts an activity. The later commands other than IS_INITIALIZED
 * require that singleton to exist and report itself initialized. When the helper has no callback
 * target, work goes straight to the SDK or its main activity. Otherwise
 * DmmGamesStoreSdkBridgeActivity is started with the game engine JSON and a kind name as string
 * extras.
 */
package com.galratix.games.android.bridge.sdk.store.interpreter;

import android.app.Activity;
import android.content.Intent;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;
import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeGameEngineParameter;
import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeHelperFactory;
import com.galratix.games.android.bridge.menu.store.DmmGamesAndroidMenuBridge;
import com.galratix.games.android.bridge.sdk.error.DmmGamesAndroidSdkBridgeNotInitializationException;
import com.galratix.games.android.bridge.sdk.store.DmmGamesStoreSdkBridgeActivity;
import com.galratix.games.android.bridge.sdk.store.parameter.DmmGamesStoreSdkBridgeOpenPaymentViewParameter;
import com.galratix.games.android.bridge.sdk.store.parameter.DmmGamesStoreSdkBridgeSdkCommandKind;
import com.galratix.games.android.bridge.sdk.store.parameter.DmmGamesStoreSdkBridgeSdkParameter;
import com.galratix.games.android.bridge.sdk.store.parameter.DmmGamesStoreSdkBridgeSendSpendParameter;
import com.galratix.games.android.bridge.sdk.store.result.DmmGamesStoreSdkBridgeGetReceiptAuthDataResult;
import com.galratix.games.android.bridge.sdk.store.result.DmmGamesStoreSdkBridgeOpenPaymentResult;
import com.galratix.games.android.bridge.sdk.store.result.DmmGamesStoreSdkBridgeSdkInitResult;
import com.galratix.games.android.bridge.sdk.store.result.DmmGamesStoreSdkBridgeSdkIsInitResult;
import com.galratix.games.android.bridge.sdk.store.result.DmmGamesStoreSdkBridgeSimpleResult;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.bridge.error.DmmGamesBridgeJsonFormatException;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

public class DmmGamesStoreSdkBridgeSdkInterpreter implements DmmGamesStoreSdkBridgeInterpreter {
    /**
     * Gson instances are thread-safe, so one shared instance serves all parsing and serializing
     * here.
     */
    private static final Gson GSON = new Gson();

    /**
     * The singleton is created before either activity starts, so isInitializedSdk finds a non-null
     * instance from this point on. isInitialized() on it decides the answer.
     */
    private void callInitActivity(final DmmGamesAndroidBridgeHelper helper, final DmmGamesSdkSetting settings, final JsonObject gameEngine) {
        Activity parentActivity = helper.getCurrentActivity();

        DmmGamesStoreSdk.createInstance(parentActivity, settings);

        // With no callback target, the SDK's own main activity is launched with no extras.
        // Otherwise the bridge activity gets the game engine JSON and the kind INIT.
        if(helper.getCallbackTarget() == null) {
            Intent intent = new Intent(parentActivity, DmmGamesStoreSdkMainActivity.class);
            parentActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(parentActivity, DmmGamesStoreSdkBridgeActivity.class);
            intent.putExtra(DmmGamesStoreSdkBridgeActivity.BUNDLE_KEY_GAME_ENGINE, gameEngine.toString());
            intent.putExtra(DmmGamesStoreSdkBridgeActivity.BUNDLE_KEY_KIND, DmmGamesStoreSdkBridgeActivity.Kind.INIT.name());
            parentActivity.startActivity(intent);
        }
    }

    /**
     * Used when there is no callback target. paymentParam is parsed and validated, then the SDK
     * opens the payment view directly. Any Gson failure, a null paymentParam (Gson returns null
     * for a null element), a missing request code or a missing payment all become
     * DmmGamesBridgeParameterException.
     */
    private static void callPaymentActivity(Activity parentActivity, JsonObject paymentParam) {
        DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();

        DmmGamesStoreSdkBridgeOpenPaymentViewParameter param;
        try {
            param = GSON.fromJson(paymentParam, DmmGamesStoreSdkBridgeOpenPaymentViewParameter.class);
        } catch (Throwable e) {
            throw new DmmGamesBridgeParameterException("Illegal Payment parameters");
        }

        if(param == null) {
            throw new DmmGamesBridgeParameterException("Illegal Payment parameters");
        }
        if(param.getRequestCode() == null) {
            throw new DmmGamesBridgeParameterException("RequestCode must not be null.");
        }

        if(param.getPayment() == null) {
            throw new DmmGamesBridgeParameterException("Payment must not be null.");
        }

        sdk.openPaymentView(parentActivity, param.getRequestCode(), param.getPayment());
    }

    /**
     * Used when a callback target exists. The payment JSON goes unvalidated into the bridge
     * activity as a string extra. A null paymentParam fails here with NullPointerException from
     * toString, not with a parameter exception.
     */
    private static void callPaymentActivity(Activity parentActivity, JsonObject gameEngine, JsonObject paymentParam) {
        Intent intent = new Intent(parentActivity, DmmGamesStoreSdkBridgeActivity.class);
        intent.putExtra(DmmGamesStoreSdkBridgeActivity.BUNDLE_KEY_GAME_ENGINE, gameEngine.toString());
        intent.putExtra(DmmGamesStoreSdkBridgeActivity.BUNDLE_KEY_KIND, DmmGamesStoreSdkBridgeActivity.Kind.OPEN_PAYMENT.name());
        intent.putExtra(DmmGamesStoreSdkBridgeActivity.BUNDLE_KEY_PAYMENT, paymentParam.toString());
        parentActivity.startActivity(intent);
    }

    /**
     * Reads the open ID and access token from the singleton. The caller must have checked
     * isInitializedSdk, or getInstance may be null.
     */
    private String getReceiptAuthDataJson() {
        DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
        DmmGamesStoreSdkBridgeGetReceiptAuthDataResult result = new DmmGamesStoreSdkBridgeGetReceiptAuthDataResult(sdk.getOpenId(), sdk.getAccessToken());
        return GSON.toJson(result);
    }

    /**
     * The null check comes first, so asking before INIT returns false instead of throwing.
     */
    private static boolean isInitializedSdk() {
        if(DmmGamesStoreSdk.getInstance() == null) return false;

        return DmmGamesStoreSdk.getInstance().isInitialized();
    }

    /**
     * The static menu bridge is given the current SDK's menu right before opening. It therefore
     * always works on the live instance's menu.
     */
    private static String openMenu(DmmGamesAndroidBridgeGameEngineParameter gameEngine, JsonObject menuParam) {
        DmmGamesAndroidMenuBridge.setMenu(DmmGamesStoreSdk.getInstance().getMenu());

        return DmmGamesAndroidMenuBridge.openMenu(gameEngine, menuParam);
    }

    /**
     * The true result only means the view or activity was requested without an exception. It says
     * nothing about the payment outcome.
     */
    private static String openPaymentView(final DmmGamesAndroidBridgeHelper helper, final JsonObject gameEngine, final JsonObject paymentParam) {
        if(helper.getCallbackTarget() == null) {
            callPaymentActivity(helper.getCurrentActivity(), paymentParam);
        } else {
            callPaymentActivity(helper.getCurrentActivity(), gameEngine, paymentParam);
        }

        DmmGamesStoreSdkBridgeOpenPaymentResult result = new DmmGamesStoreSdkBridgeOpenPaymentResult(true);
        return GSON.toJson(result);
    }

    /**
     * A null or malformed param becomes DmmGamesBridgeParameterException. The amount is passed to
     * the SDK without further checks.
     */
    private static String sendSpendEvent(JsonObject param ) {
        DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();

        DmmGamesStoreSdkBridgeSendSpendParameter parameter;
        try {
            parameter = GSON.fromJson(param, DmmGamesStoreSdkBridgeSendSpendParameter.class);
        } catch (Throwable e) {
            throw new DmmGamesBridgeParameterException("Illegal send spend parameters");
        }

        if(parameter == null) {
            throw new DmmGamesBridgeParameterException("Illegal send spend parameters");
        }

        sdk.sendSpendEvent(parameter.getAmount());

        DmmGamesStoreSdkBridgeSimpleResult result = new DmmGamesStoreSdkBridgeSimpleResult(true);
        return GSON.toJson(result);
    }

    /**
     * Example: params {"sdkCommand":"isInit"} resolves to IS_INITIALIZED and returns the
     * serialized init state. {"sdkCommand":"foo"} throws a parameter exception whose message names
     * "foo". A missing sdkCommand names null.
     */
    @Override
    public String execute(JsonObject gameEngine, JsonObject params) {
        DmmGamesStoreSdkBridgeSdkParameter parameter;
        try {
            // A parse failure and a null result (null params) both become
            // DmmGamesBridgeJsonFormatException with the same message.
            parameter = GSON.fromJson(params, DmmGamesStoreSdkBridgeSdkParameter.class);
        } catch (Throwable e) {
            throw new DmmGamesBridgeJsonFormatException("params must not be empty.");
        }

        if(parameter == null) {
            throw new DmmGamesBridgeJsonFormatException("params must not be empty.");
        }

        DmmGamesStoreSdkBridgeSdkCommandKind kind = parameter.getCommandKind();
        if(kind == null) {
            throw new DmmGamesBridgeParameterException("sdkCommand: \"" + parameter.getCommand() + "\" is not implemented.");
        }

        // The helper is built before the switch, so every command, including ones that do not use
        // it, needs a gameEngine that valueFrom and the factory accept.
        DmmGamesAndroidBridgeGameEngineParameter gameEngineParameter = DmmGamesAndroidBridgeGameEngineParameter.valueFrom(gameEngine);
        gameEngineParameter.getGameEngineKind();
        DmmGamesAndroidBridgeHelper helper = DmmGamesAndroidBridgeHelperFactory.getHelper(gameEngineParameter);
        switch (kind){
            case INIT:
                // A repeated INIT on an initialized SDK starts no activity and returns the (true,
                // false) result. Otherwise the activity is started and (false, true) is returned
                // at once, without waiting for it.
                if(isInitializedSdk()) {
                    DmmGamesStoreSdkBridgeSdkInitResult result = new DmmGamesStoreSdkBridgeSdkInitResult(true, false);
                    return GSON.toJson(result);
                }
                callInitActivity(helper, parameter.getSettings(), gameEngine);
                return GSON.toJson(new DmmGamesStoreSdkBridgeSdkInitResult(false, true));
            case IS_INITIALIZED:
                DmmGamesStoreSdkBridgeSdkIsInitResult result = new DmmGamesStoreSdkBridgeSdkIsInitResult(isInitializedSdk());
                return GSON.toJson(result);
            case RECEIPT_AUTH_DATA:
                // This check and the three like it below throw
                // DmmGamesAndroidSdkBridgeNotInitializationException whenever the singleton is
                // missing or not yet initialized.
                if(!isInitializedSdk()) {
                    throw  new DmmGamesAndroidSdkBridgeNotInitializationException("Init Sdk first.");
                }
                return getReceiptAuthDataJson();
            case MENU:
                if(!isInitializedSdk()) {
                    throw  new DmmGamesAndroidSdkBridgeNotInitializationException("Init Sdk first.");
                }
                // The menu bridge takes the parsed game engine parameter, not the raw JSON.
                return openMenu(gameEngineParameter, parameter.getParam());
            case OPEN_PAYMENT:
                if(!isInitializedSdk()) {
                    throw  new DmmGamesAndroidSdkBridgeNotInitializationException("Init Sdk first.");
                }
                // The raw gameEngine JSON is passed on because the callback path forwards it as an
                // extra.
                return openPaymentView(helper, gameEngine, parameter.getParam());
            case SEND_SPEND_EVENT:
                if(!isInitializedSdk()) {
                    throw  new DmmGamesAndroidSdkBridgeNotInitializationException("Init Sdk first.");
                }
                return sendSpendEvent(parameter.getParam());
        }

        return null;
    }
}
