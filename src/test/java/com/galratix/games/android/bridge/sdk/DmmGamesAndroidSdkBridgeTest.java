/*
 * Exercises the game-engine bridge end to end. Each call is one JSON string of feature, gameEngine
 * and function, passed to DmmGamesAndroidSdkBridge.execute, and the test parses and checks the
 * JSON answer. Work that needs screens runs as a chain of activities started from the test's game
 * activity; the tests create them one by one and deliver their results back in reverse order.
 * Later outcomes reach the engine through the stub helper's callback listener and are recorded in
 * callbacks. Each test starts with a fresh server and no SDK instance.
 */
package com.galratix.games.android.bridge.sdk;

import static com.galratix.games.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthActivity;
import com.galratix.games.android.bridge.helper.stub.DmmGamesAndroidBridgeStubHelper;
import com.galratix.games.android.bridge.sdk.store.DmmGamesStoreSdkBridgeActivity;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.android.webview.DmmGamesJavascriptInterface;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.unity3d.player.UnityPlayer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesAndroidSdkBridgeTest {
	/**
	 * A stub engine whose callbackTarget names the game object Sdk and the method OnResult, so
	 * every later answer is recorded as "Sdk.OnResult " followed by its JSON.
	 */
	private static final String ENGINE = "{\"name\":\"TestStub\",\"callbackTarget\":{\"gameObject\":\"Sdk\",\"method\":\"OnResult\"}}";

	private PlatformServer server;
	private Activity game;
	/**
	 * Filled by the listener and polled through waitUntil; the tests read entry 0 as the first
	 * callback and clear the list between steps.
	 */
	private final List<String> callbacks = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = startServer();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// The stub engine starts the SDK's activities from this activity and reports callbacks to
		// the listener below.
		DmmGamesAndroidBridgeStubHelper.setCurrentActivity(game);
		DmmGamesAndroidBridgeStubHelper.setCallbackListener((gameObject, method, json) -> callbacks.add(gameObject + "." + method + " " + json));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static JsonObject call(String feature, String engine, String function) {
		String json = "{\"feature\":\"" + feature + "\",\"gameEngine\":" + engine + ",\"function\":" + function + "}";
		// execute answers at once with a JSON string, for errors as well, so every reply can be
		// parsed as an object.
		return JsonParser.parseString(DmmGamesAndroidSdkBridge.execute(json)).getAsJsonObject();
	}

	private static JsonObject store(String function) {
		return call("storeSdk", ENGINE, function);
	}

	/** Init through the bridge runs splash, login and UserCheck, and calls the engine back. */
	private void init() throws Exception {
		// Registered first so that UserCheck finds a profile and init does not stop on the profile
		// page, which the main activity test shows it opens otherwise.
		registerProfile(server);
		JsonObject started = store("{\"sdkCommand\":\"init\",\"setting\":" + jsonSetting("SANDBOX", null) + "}");
		assertTrue(started.get("isInitializeStarted").getAsBoolean());
		// execute only starts init; its completion arrives later through the callback.
		assertFalse(started.get("isAlreadyInitialized").getAsBoolean());

		// The game starts the bridge activity, which starts the main activity, which starts the
		// sandbox login; each result is then delivered back up the same chain, auth to main and
		// main to bridge.
		DmmGamesStoreSdkBridgeActivity bridge = nextActivity(game, DmmGamesStoreSdkBridgeActivity.class);
		DmmGamesStoreSdkMainActivity main = nextActivity(bridge, DmmGamesStoreSdkMainActivity.class);
		DmmGamesSandboxAuthActivity auth = nextActivity(main, DmmGamesSandboxAuthActivity.class);
		login(auth, LOGIN_ID, PASSWORD);
		deliverResult(main, auth);
		deliverResult(bridge, main);
		waitUntil(() -> !callbacks.isEmpty());
		// The callback string is the assertion message, so a wrong target shows in the failure.
		assertTrue(callbacks.get(0), callbacks.get(0).startsWith("Sdk.OnResult "));
		JsonObject result = JsonParser.parseString(callbacks.get(0).substring("Sdk.OnResult ".length())).getAsJsonObject();
		assertTrue(result.get("isInitialized").getAsBoolean());
	}

	@Test
	public void initThroughTheBridgeCallsTheEngineBackAndAnswersAlreadyInitializedAfterwards() throws Exception {
		init();
		assertTrue(store("{\"sdkCommand\":\"isInitialized\"}").get("isInitialized").getAsBoolean());
		// A second init after success starts nothing and says so in its answer.
		JsonObject again = store("{\"sdkCommand\":\"init\",\"setting\":" + jsonSetting("SANDBOX", null) + "}");
		assertTrue(again.get("isAlreadyInitialized").getAsBoolean());
		assertFalse(again.get("isInitializeStarted").getAsBoolean());
	}

	private static String errorType(JsonObject answer) {
		return answer.getAsJsonObject("error").get("type").getAsString();
	}

	/** The commands after init, and openPayment without a callback target. */
	@Test
	public void commandsAfterInitAnswerTheirJson() throws Exception {
		init();
		JsonObject receipt = store("{\"sdkCommand\":\"ReceiptAuthData\"}");
		assertEquals(UNIQUE_ID, receipt.get("dmmOpenId").getAsString());
		// In sandbox the receipt's dmmOpenId and dmmAccessToken are the user's unique and secure
		// ids.
		assertEquals(SECURE_ID, receipt.get("dmmAccessToken").getAsString());

		assertTrue(store("{\"sdkCommand\":\"menu\",\"param\":{\"menuKind\":\"point_charge\"}}").get("isSuccess").getAsBoolean());
		// The menu opens straight from the game activity, with no bridge activity in between.
		DmmGamesWebViewActivity point = nextActivity(game, DmmGamesWebViewActivity.class);
		assertEquals(server.getBaseUrl() + "/web/point", point.getIntent().getStringExtra("bundlePageUrl"));
		assertEquals("Unsupported Menu Kind.", store("{\"sdkCommand\":\"menu\",\"param\":{\"menuKind\":\"shop\"}}")
				.getAsJsonObject("error").get("message").getAsString());

		assertTrue(store("{\"sdkCommand\":\"sendSpendEvent\",\"param\":{\"amount\":480}}").get("success").getAsBoolean());
		// Without its param the spend event answers a parameter error instead of throwing.
		assertEquals("DmmGamesBridgeParameterException", errorType(store("{\"sdkCommand\":\"sendSpendEvent\"}")));

		JsonObject payment = payment();
		String noTarget = "{\"name\":\"TestStub\"}";
		// Without a callbackTarget the payment web view starts straight from the game activity,
		// unlike the bridged path in the next test.
		JsonObject opened = call("storeSdk", noTarget, "{\"sdkCommand\":\"openPayment\",\"param\":{\"requestCode\":7,\"payment\":" + payment + "}}");
		assertTrue(opened.get("isStartedPaymentView").getAsBoolean());
		DmmGamesWebViewActivity view = nextActivity(game, DmmGamesWebViewActivity.class);
		assertEquals(payment.get("transactionUrl").getAsString(), view.getIntent().getStringExtra("bundlePageUrl"));
		// A missing requestCode is rejected in the answer, with this message.
		assertEquals("RequestCode must not be null.", call("storeSdk", noTarget,
				"{\"sdkCommand\":\"openPayment\",\"param\":{\"payment\":" + payment + "}}").getAsJsonObject("error").get("message").getAsString());
	}

	private JsonObject payment() {
		// The openSocialApi feature creates the payment on the server; its result object carries
		// the transactionUrl that openPayment opens.
		JsonObject created = call("openSocialApi", ENGINE,
				"{\"api\":\"payment\",\"param\":{\"items\":[{\"itemId\":\"gem\",\"name\":\"Gem\",\"unitPrice\":120,\"quantity\":1}]}}");
		return created.getAsJsonObject("result");
	}

	/** The openPayment command with a callback target: web view on the transaction URL, result to the engine. */
	@Test
	public void paymentViewResultReachesTheEngineThroughTheBridgeActivity() throws Exception {
		init();
		callbacks.clear();
		JsonObject payment = payment();
		assertTrue(store("{\"sdkCommand\":\"openPayment\",\"param\":{\"requestCode\":7,\"payment\":" + payment + "}}")
				.get("isStartedPaymentView").getAsBoolean());
		DmmGamesStoreSdkBridgeActivity bridge = nextActivity(game, DmmGamesStoreSdkBridgeActivity.class);
		DmmGamesWebViewActivity view = nextActivity(bridge, DmmGamesWebViewActivity.class);
		assertEquals(payment.get("transactionUrl").getAsString(), view.getIntent().getStringExtra("bundlePageUrl"));
		// Fetches the JavaScript interface the web view registers as dmm and calls it as the page
		// would, closing the view with a result JSON.
		DmmGamesJavascriptInterface page = (DmmGamesJavascriptInterface) Shadows.shadowOf(
				(android.webkit.WebView) view.findViewById(com.galratix.games.android.webview.R.id.web_view)).getJavascriptInterface("dmm");
		page.execute("close", "{\"response_code\":\"ok\"}");
		deliverResult(bridge, view);
		waitUntil(() -> !callbacks.isEmpty());
		// The page's JSON reaches the engine unchanged.
		assertEquals("Sdk.OnResult {\"response_code\":\"ok\"}", callbacks.get(0));

		// A payment parameter without the payment reaches the engine as the error JSON.
		callbacks.clear();
		store("{\"sdkCommand\":\"openPayment\",\"param\":{\"requestCode\":7}}");
		// The bridge activity still starts, and the missing payment is reported through the
		// callback.
		nextActivity(game, DmmGamesStoreSdkBridgeActivity.class);
		waitUntil(() -> !callbacks.isEmpty());
		assertEquals("Sdk.OnResult {\"sdkVersion\":\"1.0.3\",\"error\":{\"type\":\"DmmGamesBridgeParameterException\","
				+ "\"message\":\"Payment must not be null.\"}}", callbacks.get(0));
	}

	/** Init's failure reaches the engine as the error JSON with the SDK's error code. */
	@Test
	public void aCancelledLoginReachesTheEngineAsTheInitError() {
		store("{\"sdkCommand\":\"init\",\"setting\":" + jsonSetting("SANDBOX", null) + "}");
		DmmGamesStoreSdkBridgeActivity bridge = nextActivity(game, DmmGamesStoreSdkBridgeActivity.class);
		DmmGamesStoreSdkMainActivity main = nextActivity(bridge, DmmGamesStoreSdkMainActivity.class);
		DmmGamesSandboxAuthActivity auth = nextActivity(main, DmmGamesSandboxAuthActivity.class);
		// Closing the login screen cancels it, and the main activity reports that with an error
		// dialog.
		auth.findViewById(com.galratix.games.android.auth.sandbox.R.id.closebutton).performClick();
		deliverResult(main, auth);
		// The main activity finishes only after the dialog's positive button is pressed, so the
		// bridge gets its result after that.
		waitUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		deliverResult(bridge, main);
		waitUntil(() -> !callbacks.isEmpty());
		JsonObject error = JsonParser.parseString(callbacks.get(0).substring("Sdk.OnResult ".length())).getAsJsonObject();
		// 10030 is the same code the main activity test expects for a cancelled login.
		assertEquals(10030, error.get("sdkInitErrorCode").getAsInt());
		// isInit also answers with isInitialized, which stays false after the failed init.
		assertFalse(store("{\"sdkCommand\":\"isInit\"}").get("isInitialized").getAsBoolean());
	}

	/** A back press on the splash gives no result data: the engine gets the init error with FATAL's code. */
	@Test
	public void aBackPressOnTheSplashReachesTheEngineAsTheFatalInitError() {
		store("{\"sdkCommand\":\"init\",\"setting\":" + jsonSetting("SANDBOX", null) + "}");
		DmmGamesStoreSdkBridgeActivity bridge = nextActivity(game, DmmGamesStoreSdkBridgeActivity.class);
		DmmGamesStoreSdkMainActivity main = nextActivity(bridge, DmmGamesStoreSdkMainActivity.class);
		// Back is pressed on the main activity itself, with no login screen answered.
		main.onBackPressed();
		deliverResult(bridge, main);
		waitUntil(() -> !callbacks.isEmpty());
		JsonObject error = JsonParser.parseString(callbacks.get(0).substring("Sdk.OnResult ".length())).getAsJsonObject();
		assertEquals(19999, error.get("sdkInitErrorCode").getAsInt());
	}

	/** The bridge's error JSON for bad or missing params, unknown command, sdk type or engine, and before init. */
	@Test
	public void badCallsAnswerTheirErrorJson() {
		// Text that is not JSON, and a call without function, both give the JSON format error.
		assertEquals("DmmGamesBridgeJsonFormatException", errorType(JsonParser.parseString(DmmGamesAndroidSdkBridge.execute("{not json")).getAsJsonObject()));
		assertEquals("DmmGamesBridgeJsonFormatException", errorType(JsonParser.parseString(
				DmmGamesAndroidSdkBridge.execute("{\"feature\":\"storeSdk\",\"gameEngine\":" + ENGINE + "}")).getAsJsonObject()));
		// An unknown command is a parameter error, an unknown feature a not-supported SDK error,
		// an unknown engine name a not-supported engine error, and an engine with no name a
		// parameter error.
		assertEquals("DmmGamesBridgeParameterException", errorType(store("{\"sdkCommand\":\"logout\"}")));
		assertEquals("DmmGamesAndroidSdkNotSupportException", errorType(call("pointSdk", ENGINE, "{\"sdkCommand\":\"isInitialized\"}")));
		assertEquals("DmmGamesAndroidBridgeGameEngineNotSupportException", errorType(call("storeSdk", "{\"name\":\"Cocos\"}", "{\"sdkCommand\":\"isInitialized\"}")));
		assertEquals("DmmGamesBridgeParameterException", errorType(call("storeSdk", "{}", "{\"sdkCommand\":\"isInitialized\"}")));
		// Before init each of these commands fails with the not-initialized error; the command
		// name is the assertion message.
		for (String command : new String[] {"ReceiptAuthData", "menu", "openPayment", "sendSpendEvent"}) {
			assertEquals(command, "DmmGamesAndroidSdkBridgeNotInitializationException", errorType(store("{\"sdkCommand\":\"" + command + "\"}")));
		}
		assertFalse(store("{\"sdkCommand\":\"isInitialized\"}").get("isInitialized").getAsBoolean());
	}

	/** The Unity kind starts the SDK's screens from Unity's current activity. */
	@Test
	public void theUnityKindStartsFromUnitysCurrentActivity() {
		// The unity engine kind takes its activity from this static field, so it is set to the
		// game activity.
		UnityPlayer.currentActivity = game;
		String unity = "{\"name\":\"unity\"}";
		assertTrue(call("storeSdk", unity, "{\"sdkCommand\":\"init\",\"setting\":" + jsonSetting("SANDBOX", null) + "}")
				.get("isInitializeStarted").getAsBoolean());
		// With the unity kind the main activity starts straight from the game activity, without
		// the bridge activity that the stub engine goes through.
		nextActivity(game, DmmGamesStoreSdkMainActivity.class);
	}
}
