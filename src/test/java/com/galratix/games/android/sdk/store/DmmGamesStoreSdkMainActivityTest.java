/*
 * Starts DmmGamesStoreSdkMainActivity as the SDK would, after DmmGamesStoreSdk.createInstance from
 * a JSON setting or the XML resource, and walks it through its sign-in screens by building each
 * child and delivering its result back. closeErrorDialog judges the failing runs: it presses the
 * dialog's button and reads the errorCode, httpStatus, apiErrorCode or throwable extras from the
 * cancelled result. The successful runs are judged by the OK result, the SDK singleton and the
 * server's page view count.
 */
package com.galratix.games.android.sdk.store;

import static com.galratix.games.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galratix.games.android.auth.DmmGamesAndroidAuthFailedException;
import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthActivity;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.sdk.setting.json.DmmGamesSdkJsonSetting;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import stub.server.PlatformServer;

/** The legacy settings' init, and the failures of the start screens: each shows the error dialog and returns its codes. */
@RunWith(RobolectricTestRunner.class)
public class DmmGamesStoreSdkMainActivityTest {
	private PlatformServer server;
	private Activity game;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private DmmGamesStoreSdkMainActivity startJson(String developmentMode) {
		// Creates the SDK singleton before building the activity, which gets no intent, as in the
		// legacy test below.
		DmmGamesStoreSdk.createInstance(game, new Gson().fromJson(jsonSetting(developmentMode, null), DmmGamesSdkJsonSetting.class));
		return Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup().get();
	}

	/** Signs in on the sandbox login screen that the splash opens. */
	private static void sandboxSignIn(DmmGamesStoreSdkMainActivity main) {
		DmmGamesSandboxAuthActivity auth = nextActivity(main, DmmGamesSandboxAuthActivity.class);
		login(auth, LOGIN_ID, PASSWORD);
		deliverResult(main, auth);
	}

	/** SERVICE mode: the store app's login answers with these ids. */
	private static void storeSignIn(DmmGamesStoreSdkMainActivity main, String uniqueId, String secureId) {
		ShadowActivity shadow = shadowOf(main);
		ShadowActivity.IntentForResult[] auth = new ShadowActivity.IntentForResult[1];
		// In SERVICE mode the login is the store's activity, started for a result; the test
		// answers it with the store's extras instead of building a screen.
		waitUntil(() -> (auth[0] = shadow.getNextStartedActivityForResult()) != null);
		Intent data = new Intent().putExtra("exploitIdFromPortalApp", uniqueId).putExtra("secureIdFromPortalApp", secureId)
				.putExtra("com.galratix.app.store.dmmOpenId", "open-1").putExtra("com.galratix.app.store.dmmAccessToken", "token-1");
		shadow.receiveResult(auth[0].intent, Activity.RESULT_OK, data);
	}

	/** Waits for the error dialog, presses its button and returns the activity's result extras. */
	private static Intent closeErrorDialog(Activity main, int errorCode) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The dialog text may end with the code or contain it followed by an underscore; either
		// form passes.
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith(Integer.toString(errorCode))
				|| shadowOf(dialog).getMessage().toString().contains(errorCode + "_"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(main::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
		Intent result = shadowOf(main).getResultIntent();
		// The -1 default makes a missing extra fail.
		assertEquals(errorCode, result.getIntExtra("errorCode", -1));
		return result;
	}

	@Test
	public void legacyXmlSettingsSignInOpensTheGamesMainActivityAndReturnsOk() throws Exception {
		registerProfile(server);
		// Looks up the dmm_games_sdk_setting XML resource by name; createInstance gets its id
		// instead of a JSON setting.
		int settings = game.getResources().getIdentifier("dmm_games_sdk_setting", "xml", game.getPackageName());
		DmmGamesStoreSdk.createInstance(game, settings);
		DmmGamesStoreSdkMainActivity main = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup().get();
		sandboxSignIn(main);

		// After sign-in the main activity starts the game's own activity and finishes with OK.
		nextActivity(main, com.example.game.MainActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		assertTrue(DmmGamesStoreSdk.getInstance().isInitialized());
		// No page view is counted on this path, unlike in the SERVICE test below.
		assertEquals(0, server.getPageViewCount());
	}

	@Test
	public void aRejectedConfigGetAndAnUnreachableServerGiveTheirErrorCodes() throws Exception {
		// The server now expects another consumer, so ConfigGet signed with key and secret is
		// rejected with HTTP 401, which shows as 10004.
		server.setConsumer("another-key", "another-secret");
		Intent rejected = closeErrorDialog(startJson("SANDBOX"), 10004);
		assertEquals(401, rejected.getIntExtra("httpStatus", -1));

		// Stopping the server and clearing the SDK instance makes the second ConfigGet fail to
		// connect, which gives 10002 with httpStatus 0.
		tearDown();
		resetSdk();
		Intent unreachable = closeErrorDialog(startJson("SANDBOX"), 10002);
		assertEquals(0, unreachable.getIntExtra("httpStatus", -1));
	}

	@Test
	public void loginCancelReturnsItsErrorCode() {
		DmmGamesStoreSdkMainActivity main = startJson("SANDBOX");
		DmmGamesSandboxAuthActivity auth = nextActivity(main, DmmGamesSandboxAuthActivity.class);
		auth.onBackPressed();
		deliverResult(main, auth);
		closeErrorDialog(main, 10030);
	}

	/** A sign-in result that the auth helper rejects (no data) fails with FATAL's code and the cause. */
	@Test
	public void aRejectedSignInResultReturnsTheFatalCode() {
		DmmGamesStoreSdkMainActivity main = startJson("SANDBOX");
		DmmGamesSandboxAuthActivity auth = nextActivity(main, DmmGamesSandboxAuthActivity.class);
		// An OK result with no data, delivered by hand, is what the auth helper rejects.
		shadowOf(main).receiveResult(auth.getIntent(), Activity.RESULT_OK, null);
		Intent result = closeErrorDialog(main, 19999);
		assertTrue(result.getSerializableExtra("throwable") instanceof DmmGamesAndroidAuthFailedException);
	}

	/** UserCheck's 2000 opens the profile page; OK there runs UserCheck again, cancel fails. */
	@Test
	public void profileRegistrationRunsUserCheckAgainAndItsCancelFails() throws Exception {
		DmmGamesStoreSdkMainActivity main = startJson("SANDBOX");
		// No profile is registered on this server, so UserCheck sends the user to the profile
		// page.
		sandboxSignIn(main);
		DmmGamesWebViewActivity profile = nextActivity(main, DmmGamesWebViewActivity.class);
		assertEquals(server.getBaseUrl() + "/web/profile", profile.getIntent().getStringExtra("bundlePageUrl"));
		registerProfile(server);
		// registerProfile ran first, so the second UserCheck passes and the activity finishes with
		// OK.
		shadowOf(main).receiveResult(profile.getIntent(), Activity.RESULT_OK, null);
		waitUntil(main::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());

		resetSdk();
		server.stop();
		// A new server has no registered profile, so the profile page opens again for the cancel
		// case.
		server = startServer();
		main = startJson("SANDBOX");
		sandboxSignIn(main);
		profile = nextActivity(main, DmmGamesWebViewActivity.class);
		shadowOf(main).receiveResult(profile.getIntent(), Activity.RESULT_CANCELED, null);
		closeErrorDialog(main, 10020);
	}

	/** The page view report and UserCheck's other errors, in SERVICE mode with the store app's login. */
	@Test
	public void serviceModeSendsThePageViewAndReportsUserCheckErrors() throws Exception {
		registerProfile(server);
		DmmGamesStoreSdkMainActivity main = startJson("SERVICE");
		storeSignIn(main, UNIQUE_ID, SECURE_ID);
		waitUntil(main::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		// The page view arrives after the activity has finished, so the count is polled.
		waitUntil(() -> server.getPageViewCount() == 1);
		assertEquals("open-1", DmmGamesStoreSdk.getInstance().getOpenId());

		resetSdk();
		main = startJson("SERVICE");
		// The server does not know these ids: UserCheck answers API error 1001, which is reported
		// as 10014.
		storeSignIn(main, "unknown-user", "unknown-secure");
		Intent result = closeErrorDialog(main, 10014);
		assertEquals(1001, result.getIntExtra("apiErrorCode", -1));
	}
}
