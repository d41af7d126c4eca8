/*
 * Checks how the store auth helper picks its start intent from whether the store package is
 * installed. It also checks how the helper maps the store's result extras to auth data, or to a
 * failure that carries the store's message.
 */
package com.galratix.games.android.auth.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.games.android.auth.DmmGamesAndroidAuthData;
import com.galratix.games.android.auth.DmmGamesAndroidAuthFailedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesStoreAuthIntentHelperTest {
	private final DmmGamesStoreAuthIntentHelper helper = new DmmGamesStoreAuthIntentHelper();
	private final Context app = RuntimeEnvironment.getApplication();

	/** Without the store app the download page opens; with it, the store's auth activity, asked for a result. */
	@Test
	public void startIntentIsTheDownloadPageOrTheStoreAuthActivity() {
		// No package named com.galratix.app.store is known yet, so the intent is a plain view of
		// the download page with no component.
		Intent download = helper.getAuthStartIntent(app);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://www.games-store.example/app/appstore/download.html", download.getDataString());
		assertNull(download.getComponent());

		// Registering the package in Robolectric's package manager is enough for the next call to
		// target the store's auth activity.
		shadowOf(app.getPackageManager()).addPackage("com.galratix.app.store");
		Intent auth = helper.getAuthStartIntent(app);
		assertEquals("com.galratix.app.store", auth.getComponent().getPackageName());
		assertEquals("com.galratix.app.store.auth.activity.DmmGameAutoAuthenticationActivity", auth.getComponent().getClassName());
		assertTrue(auth.getBooleanExtra("loginActivityRefererUserOnResult", false));
	}

	/** The store's RESULT_OK extras become the auth data; its RESULT_CANCELED is a failure with its message. */
	@Test
	public void storeResultBecomesAuthDataOrFailure() throws Exception {
		// Each of the four extras fills one auth data field: the exploit id becomes the unique id,
		// then the secure id, open id and access token follow.
		Intent ok = new Intent().putExtra("exploitIdFromPortalApp", "u-1").putExtra("secureIdFromPortalApp", "s-1")
				.putExtra("com.galratix.app.store.dmmOpenId", "o-1").putExtra("com.galratix.app.store.dmmAccessToken", "t-1");
		DmmGamesAndroidAuthData data = helper.handleActivityResult(app, Activity.RESULT_OK, ok);
		assertEquals("u-1", data.getUniqueId());
		assertEquals("s-1", data.getSecureId());
		assertEquals("o-1", data.getOpenId());
		assertEquals("t-1", data.getAccessToken());

		Intent canceled = new Intent().putExtra("loginErrorMessageFromPortalApp", "Login was cancelled.");
		DmmGamesAndroidAuthFailedException failed = assertThrows(DmmGamesAndroidAuthFailedException.class,
				() -> helper.handleActivityResult(app, Activity.RESULT_CANCELED, canceled));
		// The exception's message is the store's error text unchanged.
		assertEquals("Login was cancelled.", failed.getMessage());
	}
}
