package com.galratix.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthActivity;
import com.galratix.games.android.sdk.endpoint.ApiEndpointRegistry;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.internal.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.PlatformServer;

/**
 * What the tests share: the server stand-in on this machine, the SDK's singleton reset, and the
 * steps Android would take between the SDK's activities (start, result) under Robolectric.
 */
public final class SdkTestSupport {
	public static final String LOGIN_ID = "player@example.com";
	public static final String PASSWORD = "secret-1";
	public static final String UNIQUE_ID = "u-10001";
	public static final String SECURE_ID = "s-10001";

	private SdkTestSupport() {
	}

	/** Starts the server stand-in with one sandbox user and points the SDK at it. */
	public static PlatformServer startServer() throws IOException {
		PlatformServer server = new PlatformServer();
		server.addSandboxUser(LOGIN_ID, PASSWORD, UNIQUE_ID, SECURE_ID);
		server.start(0);
		System.setProperty(ApiEndpointRegistry.BASE_URL_PROPERTY, server.getBaseUrl());
		resetSdk();
		return server;
	}

	/** Robolectric keeps static state between tests: each test starts with no SDK instance. */
	public static void resetSdk() {
		try {
			java.lang.reflect.Field instance = DmmGamesStoreSdk.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The JSON setting a game hands to the bridge's init. */
	public static String jsonSetting(String developmentMode, String eventIds) {
		return "{\"appId\":\"123456\",\"consumerKey\":\"key\",\"consumerSecret\":\"secret\","
				+ "\"developmentMode\":\"" + developmentMode + "\",\"gameName\":\"Sample\""
				+ (eventIds == null ? "" : ",\"marketingEventIds\":" + eventIds) + "}";
	}

	/** Runs the main looper (and its delayed posts) until the condition holds, 15 s at most. */
	public static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("condition not met in time");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next activity that parent starts, checks its class and creates it. */
	public static <T extends Activity> T nextActivity(Activity parent, Class<T> type) {
		ShadowActivity shadow = shadowOf(parent);
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);
		assertNotNull(next[0].getComponent());
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** Hands the finished child's result to its parent, as Android does. */
	public static void deliverResult(Activity parent, Activity child) {
		waitUntil(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Types the id and password on the sandbox login screen and presses login. */
	public static void login(DmmGamesSandboxAuthActivity auth, String loginId, String password) {
		((EditText) auth.findViewById(R.id.loginId)).setText(loginId);
		((EditText) auth.findViewById(R.id.loginPassword)).setText(password);
		auth.findViewById(R.id.loginButton).performClick();
	}

	/** What the profile page's Register button does: posts with the web view's auth cookies. */
	public static void registerProfile(PlatformServer server) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "/web/profile").openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Cookie", "unique_id=" + UNIQUE_ID + "; secure_id=" + SECURE_ID);
		connection.setDoOutput(true);
		connection.getOutputStream().close();
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
	}
}
