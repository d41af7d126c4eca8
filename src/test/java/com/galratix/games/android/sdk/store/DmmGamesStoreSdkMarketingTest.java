/*
 * Checks, under Robolectric, which ad-measurement implementation DmmGamesStoreSdk picks from its
 * development mode and marketing event ids, and which calls then reach AiAD. Each test rebuilds
 * the SDK through create, which parses a JSON setting. It then drives the SDK by starting the main
 * activity or by calling its methods. AiAD.RECEIVED, cleared in setUp, records the calls in order,
 * and a platform server runs for each test until tearDown stops it.
 */
package com.galratix.games.android.sdk.store;

import static com.galratix.games.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.aiad.sdk.AiAD;
import com.galratix.games.android.marketing.impl.AiADSdkForProductionRelease;
import com.galratix.games.android.marketing.impl.EmptyAiADSdk;
import com.galratix.games.android.sdk.store.internal.R;
import com.galratix.games.android.webview.DmmGamesJavascriptInterface;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.sdk.setting.json.DmmGamesSdkJsonSetting;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.server.PlatformServer;

/** Which ad SDK the setting picks, and the boot, signup and spend events it receives. */
@RunWith(RobolectricTestRunner.class)
public class DmmGamesStoreSdkMarketingTest {
	private PlatformServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// RECEIVED is static, so calls left by an earlier test would otherwise appear in this
		// test's assertions.
		AiAD.RECEIVED.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The four event-id lists, the one named left empty. */
	private static String eventIds(String empty) {
		String ids = "{\"firstBoot\":[11],\"boot\":[21,22],\"signup\":[31],\"spend\":[41]}";
		// Swaps the named key's list for an empty one. For example, eventIds("boot") gives
		// ..."boot":[],... and keeps the others. With "" the pattern looks for a key named "",
		// which the string lacks, so all four lists stay filled.
		return ids.replaceFirst("\"" + empty + "\":\\[[0-9,]*]", "\"" + empty + "\":[]");
	}

	private DmmGamesStoreSdk create(String developmentMode, String eventIds) {
		// Runs before every createInstance, because the tests build several instances one after
		// another.
		resetSdk();
		DmmGamesStoreSdk.createInstance(context, new Gson().fromJson(jsonSetting(developmentMode, eventIds), DmmGamesSdkJsonSetting.class));
		return DmmGamesStoreSdk.getInstance();
	}

	/** Starts the SDK's main activity as a game does and waits until it has opened the login. */
	private static void start() {
		DmmGamesStoreSdkMainActivity main = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup().get();
		// Returns once the main activity has started another activity, which the test takes as the
		// login being opened.
		waitUntil(() -> shadowOf(main).getNextStartedActivity() != null);
	}

	@Test
	public void serviceModeSendsFirstBootThenBootSignupFromTheWebViewAndSpendOnceTheUserIsKnown() {
		DmmGamesStoreSdk sdk = create("SERVICE", eventIds(""));
		assertTrue(sdk.getAiADSdk() instanceof AiADSdkForProductionRelease);
		// Started twice, yet the expected list holds init, firstBoot id 11 and boot ids 21 and 22
		// only once each.
		start();
		start();
		assertEquals(List.of("init", "event 11", "event 21", "event 22"), AiAD.RECEIVED);

		AiAD.RECEIVED.clear();
		// Sent before any user id is known. The assertion below holds a single spend event, so
		// this call sends nothing to AiAD.
		sdk.sendSpendEvent(120);
		Intent page = new Intent(context, DmmGamesWebViewActivity.class).putExtra("bundlePageUrl", server.getBaseUrl() + "/web/profile")
				.putExtra("bundleDevelopmentMode", "SERVICE");
		DmmGamesWebViewActivity web = Robolectric.buildActivity(DmmGamesWebViewActivity.class, page).setup().get();
		// The expected signup event 31 with member 1001 follows the page's setUserId command, sent
		// on the next line through the interface registered as "dmm".
		WebView view = web.findViewById(R.id.web_view);
		((DmmGamesJavascriptInterface) shadowOf(view).getJavascriptInterface("dmm")).execute("setUserId", "{\"user_id\":\"1001\"}");
		// Once the id is set on the SDK too, the spend of 120 arrives as event 41 with member 1001
		// and amount 120.0.
		sdk.setUserId("1001");
		sdk.sendSpendEvent(120);
		assertEquals(List.of("event 31 member 1001", "event 41 member 1001 amount 120.0"), AiAD.RECEIVED);
	}

	@Test
	public void sandboxOrAnyEmptyEventIdListGivesTheEmptySdk() {
		// SANDBOX gives the empty SDK even with all four lists filled.
		assertTrue(create("SANDBOX", eventIds("")).getAiADSdk() instanceof EmptyAiADSdk);
		for (String empty : new String[]{"firstBoot", "boot", "signup", "spend"}) {
			// The key name is the assertion message, so a failure shows which emptied list caused
			// it.
			assertTrue(empty, create("SERVICE", eventIds(empty)).getAiADSdk() instanceof EmptyAiADSdk);
		}
		// A setting with no event ids at all.
		assertTrue(create("SERVICE", null).getAiADSdk() instanceof EmptyAiADSdk);
		// Starting with the last, empty-SDK instance sends nothing to AiAD, not even init.
		start();
		assertEquals(List.of(), AiAD.RECEIVED);
	}
}
