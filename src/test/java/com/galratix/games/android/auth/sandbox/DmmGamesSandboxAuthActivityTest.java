/*
 * Drives the sandbox login screen under Robolectric against a local PlatformServer that
 * startServer seeds with one user. Each screen comes from the helper's start intent, and a
 * finished screen's result goes back to the same helper. The tests cover how the remembered login
 * id carries over between screens, which message each failure shows, and that both ways of closing
 * return a cancel.
 */
package com.galratix.games.android.auth.sandbox;

import static com.galratix.games.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galratix.games.android.auth.DmmGamesAndroidAuthData;
import com.galratix.games.android.auth.DmmGamesAndroidAuthFailedException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesSandboxAuthActivityTest {
	/**
	 * Builds the screen's start intent and turns the screen's result back into auth data or a
	 * failure.
	 */
	private final DmmGamesSandboxAuthIntentHelper helper = new DmmGamesSandboxAuthIntentHelper();
	private final Context app = RuntimeEnvironment.getApplication();
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private DmmGamesSandboxAuthActivity open() {
		// setup() takes the activity through create, start and resume, so its views exist and any
		// saved id is already in the field.
		return Robolectric.buildActivity(DmmGamesSandboxAuthActivity.class, helper.getAuthStartIntent(app)).setup().get();
	}

	private static CheckBox saveId(Activity auth) {
		return auth.findViewById(R.id.loginChkSaveId);
	}

	private static String shownId(Activity auth) {
		return ((EditText) auth.findViewById(R.id.loginId)).getText().toString();
	}

	/** Logs in with the save-id box as given and returns the auth data the helper makes of the result. */
	private DmmGamesAndroidAuthData loginAs(boolean save) throws Exception {
		DmmGamesSandboxAuthActivity auth = open();
		saveId(auth).setChecked(save);
		login(auth, LOGIN_ID, PASSWORD);
		// The login request goes to the server, so the screen finishes some time after the click;
		// waitUntil runs the main looper until it does.
		waitUntil(auth::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		return helper.handleActivityResult(auth, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
	}

	/** A right login gives the ids; the checked box brings the id back next time, unchecked clears it. */
	@Test
	public void loginGivesTheIdsAndTheSaveIdBoxRestoresOrClearsTheId() throws Exception {
		DmmGamesSandboxAuthActivity first = open();
		// Nothing has been saved yet in this test, so the id field is blank and the box is
		// unchecked.
		assertEquals("", shownId(first));
		assertFalse(saveId(first).isChecked());

		DmmGamesAndroidAuthData data = loginAs(true);
		assertEquals(UNIQUE_ID, data.getUniqueId());
		assertEquals(SECURE_ID, data.getSecureId());

		DmmGamesSandboxAuthActivity next = open();
		assertEquals(LOGIN_ID, shownId(next));
		assertTrue(saveId(next).isChecked());

		// Logging in with the box unchecked drops the saved id, so the screen after it is blank
		// again.
		loginAs(false);
		DmmGamesSandboxAuthActivity last = open();
		assertEquals("", shownId(last));
		assertFalse(saveId(last).isChecked());
	}

	/** A wrong password shows the login error (and saves nothing); a stopped server shows the network error. */
	@Test
	public void wrongPasswordAndStoppedServerShowTheirMessagesAndStay() {
		DmmGamesSandboxAuthActivity auth = open();
		TextView message = auth.findViewById(R.id.loginAnnounce);
		saveId(auth).setChecked(true);
		login(auth, LOGIN_ID, "wrong");
		String loginError = auth.getString(R.string.sandbox_login_error);
		waitUntil(() -> loginError.contentEquals(message.getText()));
		assertFalse(auth.isFinishing());
		// A fresh screen still shows a blank id: the checked box saved nothing because the login
		// failed.
		assertEquals("", shownId(open()));

		// The same screen is used after the server stops, so its message view changes from the
		// login error to the network error.
		server.stop();
		login(auth, LOGIN_ID, PASSWORD);
		String networkError = auth.getString(R.string.error_network_message);
		waitUntil(() -> networkError.contentEquals(message.getText()));
		assertFalse(auth.isFinishing());
	}

	/** The close button and back both cancel, which the helper turns into an auth failure. */
	@Test
	public void closeAndBackCancel() {
		DmmGamesSandboxAuthActivity closed = open();
		closed.findViewById(R.id.closebutton).performClick();
		assertTrue(closed.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
		assertThrows(DmmGamesAndroidAuthFailedException.class,
				() -> helper.handleActivityResult(closed, Activity.RESULT_CANCELED, shadowOf(closed).getResultIntent()));

		DmmGamesSandboxAuthActivity backed = open();
		// Back ends the screen with the same cancel code as the close button.
		backed.onBackPressed();
		assertTrue(backed.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).getResultCode());
	}
}
