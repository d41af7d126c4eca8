package com.galratix.games.android.bridge.sdk;

import static com.galratix.games.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthActivity;
import com.galratix.games.android.bridge.helper.stub.DmmGamesAndroidBridgeStubHelper;
import com.galratix.games.android.bridge.sdk.store.DmmGamesStoreSdkBridgeActivity;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesAndroidSdkBridgeTest {
	private static final String ENGINE = "{\"name\":\"TestStub\",\"callbackTarget\":{\"gameObject\":\"Sdk\",\"method\":\"OnResult\"}}";

	private PlatformServer server;
	private Activity game;
	private final List<String> callbacks = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = startServer();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		DmmGamesAndroidBridgeStubHelper.setCurrentActivity(game);
		DmmGamesAndroidBridgeStubHelper.setCallbackListener((gameObject, method, json) -> callbacks.add(gameObject + "." + method + " " + json));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static JsonObject call(String feature, String engine, String function) {
		String json = "{\"feature\":\"" + feature + "\",\"gameEngine\":" + engine + ",\"function\":" + function + "}";
		return JsonParser.parseString(DmmGamesAndroidSdkBridge.execute(json)).getAsJsonObject();
	}

	private static JsonObject store(String function) {
		return call("storeSdk", ENGINE, function);
	}

	/** Job 1: init through the bridge runs splash, login and UserCheck, and calls the engine back. */
	private void init() throws Exception {
		registerProfile(server);
		JsonObject started = store("{\"sdkCommand\":\"init\",\"setting\":" + jsonSetting("SANDBOX", null) + "}");
		assertTrue(started.get("isInitializeStarted").getAsBoolean());
		assertFalse(started.get("isAlreadyInitialized").getAsBoolean());

		DmmGamesStoreSdkBridgeActivity bridge = nextActivity(game, DmmGamesStoreSdkBridgeActivity.class);
		DmmGamesStoreSdkMainActivity main = nextActivity(bridge, DmmGamesStoreSdkMainActivity.class);
		DmmGamesSandboxAuthActivity auth = nextActivity(main, DmmGamesSandboxAuthActivity.class);
		login(auth, LOGIN_ID, PASSWORD);
		deliverResult(main, auth);
		deliverResult(bridge, main);
		waitUntil(() -> !callbacks.isEmpty());
		assertTrue(callbacks.get(0), callbacks.get(0).startsWith("Sdk.OnResult "));
		JsonObject result = JsonParser.parseString(callbacks.get(0).substring("Sdk.OnResult ".length())).getAsJsonObject();
		assertTrue(result.get("isInitialized").getAsBoolean());
	}

	@Test
	public void initThroughTheBridgeCallsTheEngineBackAndAnswersAlreadyInitializedAfterwards() throws Exception {
		init();
		assertTrue(store("{\"sdkCommand\":\"isInitialized\"}").get("isInitialized").getAsBoolean());
		JsonObject again = store("{\"sdkCommand\":\"init\",\"setting\":" + jsonSetting("SANDBOX", null) + "}");
		assertTrue(again.get("isAlreadyInitialized").getAsBoolean());
		assertFalse(again.get("isInitializeStarted").getAsBoolean());
	}
}
