/*
 * Checks the OpenSocial payment and makeRequest APIs as a game engine reaches them through
 * DmmGamesAndroidSdkBridge.execute, using JSON strings against a platform server. execute builds
 * the bridge request and parses the JSON answer, call wraps it for the openSocialApi feature, and
 * assertError reads the answer's error type and message. signIn runs the sandbox init and login
 * path, so the success test has a signed-in user while the error test runs without one.
 */
package com.galratix.games.bridge.opensocial;

import static com.galratix.games.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthActivity;
import com.galratix.games.android.bridge.helper.stub.DmmGamesAndroidBridgeStubHelper;
import com.galratix.games.android.bridge.sdk.DmmGamesAndroidSdkBridge;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.api.opensocial.DmmGamesOpenSocialApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.PlatformServer;

/** The OpenSocial APIs through the bridge, before and after the user has signed in. */
@RunWith(RobolectricTestRunner.class)
public class DmmGamesOpenSocialApiBridgeTest {
	/**
	 * One item at unit price 100 and quantity 3, which the payment answer reports as amount 300.
	 */
	private static final String ITEMS = "{\"items\":[{\"itemId\":\"gem\",\"name\":\"Gem\",\"unitPrice\":100,\"quantity\":3}]}";

	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// Robolectric keeps static state between tests: no user has signed in yet.
		DmmGamesOpenSocialApi.setDefaultConsumer(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static JsonObject execute(String feature, String function) {
		return JsonParser.parseString(DmmGamesAndroidSdkBridge.execute("{\"feature\":\"" + feature
				+ "\",\"gameEngine\":{\"name\":\"TestStub\"},\"function\":" + function + "}")).getAsJsonObject();
	}

	private static JsonObject call(String api, String param) {
		// With a null param the key is left out. For example, call("makeRequest", null) sends
		// {"api":"makeRequest"}, which must be answered with "param must not be empty."
		return execute("openSocialApi", "{\"api\":\"" + api + "\"" + (param == null ? "" : ",\"param\":" + param) + "}");
	}

	private static void assertError(String type, String message, JsonObject answer) {
		JsonObject error = answer.getAsJsonObject("error");
		assertNotNull(answer.toString(), error);
		// Type and message are joined into one string, so a failure shows both.
		assertEquals(type + ": " + message, error.get("type").getAsString() + ": " + error.get("message").getAsString());
	}

	/** Signs the sandbox user in as a game without callback target does: init, login, UserCheck. */
	private void signIn() throws Exception {
		// The server takes this key and secret. The registered profile is the one the login below
		// signs in as.
		server.setConsumer("key", "secret");
		registerProfile(server);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// The bridge's init starts from this activity, and nextActivity reads the main activity it
		// started.
		DmmGamesAndroidBridgeStubHelper.setCurrentActivity(game);
		execute("storeSdk", "{\"sdkCommand\":\"init\",\"setting\":" + jsonSetting("SANDBOX", null) + "}");
		DmmGamesStoreSdkMainActivity main = nextActivity(game, DmmGamesStoreSdkMainActivity.class);
		DmmGamesSandboxAuthActivity auth = nextActivity(main, DmmGamesSandboxAuthActivity.class);
		login(auth, LOGIN_ID, PASSWORD);
		// Hands the auth activity's result to the main activity. waitUntil then blocks until that
		// activity is finishing.
		deliverResult(main, auth);
		waitUntil(main::isFinishing);
	}

	@Test
	public void paymentAndMakeRequestAnswerWhatThePlatformAnswered() throws Exception {
		signIn();
		JsonObject payment = call("payment", ITEMS);
		assertNull(payment.get("error"));
		assertEquals("payment 200", payment.get("api").getAsString() + " " + payment.get("httpStatus").getAsInt());
		JsonObject model = payment.getAsJsonObject("result");
		assertEquals("unpaid 300", model.get("status").getAsString() + " " + model.get("amount").getAsInt());
		// The transaction URL is the server's payment page for the returned paymentId.
		assertEquals(server.getBaseUrl() + "/web/payment/" + model.get("paymentId").getAsString(), model.get("transactionUrl").getAsString());

		// The method goes out as lower-case post, yet the echo below expects POST.
		JsonObject relayed = call("makeRequest", "{\"url\":\"" + server.getBaseUrl() + "/echo?a=1\",\"method\":\"post\",\"body\":\"hello\"}");
		assertEquals("makeRequest 200", relayed.get("api").getAsString() + " " + relayed.get("httpStatus").getAsInt());
		assertEquals(200, relayed.getAsJsonObject("result").get("status").getAsInt());
		JsonObject echo = JsonParser.parseString(relayed.getAsJsonObject("result").get("body").getAsString()).getAsJsonObject();
		// The echo shows the game's query a=1 with opensocial_viewer_id=1001 appended, and the
		// body unchanged.
		assertEquals("POST a=1&opensocial_viewer_id=1001 hello", echo.get("method").getAsString() + " "
				+ echo.get("query").getAsString() + " " + echo.get("body").getAsString());

		// Bad parameters are answered with an error object even for a signed-in user.
		assertError("DmmGamesBridgeParameterException", "items must not be empty.", call("payment", "{\"items\":[]}"));
		assertError("DmmGamesBridgeParameterException", "url must not be empty.", call("makeRequest", "{\"method\":\"GET\"}"));
		assertError("DmmGamesBridgeParameterException", "method must be GET or POST.",
				call("makeRequest", "{\"url\":\"" + server.getBaseUrl() + "/echo\",\"method\":\"PUT\"}"));
	}

	@Test
	public void unknownApiMissingParamOrNoSignInAnswerAnError() {
		// Without signIn, a valid payment call is answered with "Init Sdk first."
		assertError("DmmGamesBridgeException", "Init Sdk first.", call("payment", ITEMS));
		// Here, too, no user is signed in, yet the answers are parameter errors, so the api name
		// and param are checked before sign-in.
		assertError("DmmGamesBridgeParameterException", "api: \"friends\" is not implemented.", call("friends", ITEMS));
		assertError("DmmGamesBridgeParameterException", "param must not be empty.", call("makeRequest", null));
	}
}
