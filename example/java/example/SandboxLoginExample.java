/*
 * Runs one full sandbox sign-in as a Robolectric test, driving the SDK only through
 * DmmGamesAndroidSdkBridge JSON and the stub helper's static hooks. It walks each screen in the
 * order the SDK opens it: the bridge activity, the main activity, the sandbox auth screen and, on
 * a first sign-in, the profile page. Each finished screen's result is passed back by hand to the
 * screen that opened it. The test then waits for the game callback and sends two more commands.
 */
package example;

import static com.galratix.games.SdkTestSupport.*;

import android.app.Activity;
import android.widget.TextView;

import com.galratix.games.SdkTestSupport;
import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthActivity;
import com.galratix.games.android.bridge.helper.stub.DmmGamesAndroidBridgeStubHelper;
import com.galratix.games.android.bridge.sdk.DmmGamesAndroidSdkBridge;
import com.galratix.games.android.bridge.sdk.store.DmmGamesStoreSdkBridgeActivity;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.android.sdk.store.internal.R;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.server.PlatformServer;

/**
 * The game's part of a sign-in, under Robolectric, against the server stand-in: init through the
 * bridge with the TestStub engine, the sandbox login with -Dexample.loginId and -Dexample.password,
 * then isInitialized and ReceiptAuthData. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxLoginExample {
	/**
	 * The name selects the stub engine, and its callbackTarget is what the listener later receives
	 * as gameObject and method.
	 */
	private static final String ENGINE = "{\"name\":\"TestStub\",\"callbackTarget\":{\"gameObject\":\"Game\",\"method\":\"OnSdkResult\"}}";

	/**
	 * Wraps one function object in the bridge JSON with feature storeSdk and returns the bridge's
	 * answer string, printing both directions.
	 */
	private static String storeSdk(String function) {
		String json = "{\"feature\":\"storeSdk\",\"gameEngine\":" + ENGINE + ",\"function\":" + function + "}";
		System.out.println("game -> bridge: " + json);
		String answer = DmmGamesAndroidSdkBridge.execute(json);
		System.out.println("bridge -> game: " + answer);
		return answer;
	}

	private static void screen(Activity activity) {
		System.out.println("screen: " + activity.getClass().getSimpleName());
	}

	@Test
	public void signIn() throws Exception {
		// Started first and stopped in the finally block, so every path out of the test, including
		// the early return, releases it.
		PlatformServer server = startServer();
		System.out.println("server stand-in: " + server.getBaseUrl() + " (sandbox user " + SdkTestSupport.LOGIN_ID + ")");
		// A thread-safe list, since a callback may be added from a thread other than the one that
		// polls it in waitUntil.
		List<String> callbacks = new CopyOnWriteArrayList<>();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// The stub helper hands this activity to the SDK as the one to start its screens from, so
		// each nextActivity call below looks for the screen it started.
		DmmGamesAndroidBridgeStubHelper.setCurrentActivity(game);
		DmmGamesAndroidBridgeStubHelper.setCallbackListener((gameObject, method, json) -> {
			System.out.println("callback " + gameObject + "." + method + ": " + json);
			callbacks.add(json);
		});
		try {
			storeSdk("{\"sdkCommand\":\"init\",\"setting\":" + jsonSetting("SANDBOX", null) + "}");
			DmmGamesStoreSdkBridgeActivity bridge = nextActivity(game, DmmGamesStoreSdkBridgeActivity.class);
			DmmGamesStoreSdkMainActivity main = nextActivity(bridge, DmmGamesStoreSdkMainActivity.class);
			screen(main);
			DmmGamesSandboxAuthActivity auth = nextActivity(main, DmmGamesSandboxAuthActivity.class);
			screen(auth);
			// Unset properties give empty strings, which leads to the failure branch below.
			login(auth, System.getProperty("example.loginId", ""), System.getProperty("example.password", ""));
			TextView announce = auth.findViewById(R.id.loginAnnounce);
			// A successful login finishes the auth screen; a failed one leaves it open and shows a
			// message in loginAnnounce.
			waitUntil(() -> auth.isFinishing() || announce.getText().length() > 0);
			if (!auth.isFinishing()) {
				System.out.println("login screen says: " + announce.getText());
				return;
			}
			deliverResult(main, auth);
			// After the auth result, the main activity either finishes or starts one more screen,
			// the profile page.
			waitUntil(() -> main.isFinishing() || org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
			if (!main.isFinishing()) {
				// A first sign-in: the profile page; its Register button, then its OK button.
				DmmGamesWebViewActivity profile = nextActivity(main, DmmGamesWebViewActivity.class);
				screen(profile);
				registerProfile(server);
				// The main activity gets an OK result as if the profile page had closed itself.
				org.robolectric.Shadows.shadowOf(main).receiveResult(profile.getIntent(), Activity.RESULT_OK, null);
			}
			deliverResult(bridge, main);
			// The init result arrives as a callback, so the later commands run only once init has
			// reported back.
			waitUntil(() -> !callbacks.isEmpty());
			storeSdk("{\"sdkCommand\":\"isInitialized\"}");
			storeSdk("{\"sdkCommand\":\"ReceiptAuthData\"}");
		} finally {
			server.stop();
		}
	}
}
