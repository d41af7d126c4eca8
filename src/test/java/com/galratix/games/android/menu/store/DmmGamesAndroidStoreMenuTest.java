/*
 * Tests the store menu built from a real ConfigGet round trip to the local server. It checks which
 * kinds open the SDK web view with ConfigGet's page URLs and the auth data, which hand a URL to
 * the browser, and which go to the store app or its download page. The last test drives the same
 * menu through DmmGamesAndroidMenuBridge, whose menu is held statically and set with setMenu. Each
 * test gets a fresh server and a single-thread executor that runs the ConfigGet request and is
 * shut down afterwards.
 */
package com.galratix.games.android.menu.store;

import static com.galratix.games.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeGameEngineParameter;
import com.galratix.games.android.bridge.helper.stub.DmmGamesAndroidBridgeStubHelper;
import com.galratix.games.android.bridge.menu.store.DmmGamesAndroidMenuBridge;
import com.galratix.games.android.menu.DmmGamesAndroidMenu.Kind;
import com.galratix.games.android.sdk.endpoint.ApiEndpointRegistry;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.api.mobile.ConfigGetApi;
import com.galratix.games.api.mobile.MobileApi;
import com.galratix.games.api.mobile.model.ConfigGet;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.galratix.games.sdk.setting.json.DmmGamesSdkJsonSetting;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesAndroidStoreMenuTest {
	private static final String STORE = "com.galratix.app.store";
	private static final String DOWNLOAD = "https://www.games-store.example/app/appstore/download.html";

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private PlatformServer server;
	private Activity game;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// Runs after startServer, which has already set the base-URL system property and cleared
		// the SDK instance.
		MobileApi.setEndpoint(ApiEndpointRegistry.SANDBOX.newInstance());
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		executor.shutdown();
		server.stop();
	}

	/** The menu on ConfigGet as the stand-in answers it, in SERVICE mode with a 5 s web view timeout. */
	private DmmGamesAndroidStoreMenu menu() throws Exception {
		// Signs the request with the same key and secret that jsonSetting uses and blocks until
		// the executor has run it, so each call reads the server's current answer.
		ConfigGet.Entry entry = new ConfigGetApi.Request(new DmmOpenSocialApiOAuthConsumer("key", "secret"))
				.execute(executor).get().get().getResult();
		// Only the mode and the timeout are set; both come back as extras on the web view intent.
		DmmGamesSdkJsonSetting setting = new Gson().fromJson("{\"developmentMode\":\"SERVICE\",\"webViewTimeoutMillis\":5000}",
				DmmGamesSdkJsonSetting.class);
		return new DmmGamesAndroidStoreMenu(entry, setting);
	}

	private Intent open(DmmGamesAndroidStoreMenu menu, Context context, Kind kind) {
		menu.openMenuItem(context, kind);
		// The started intent is read from the game activity's shadow, and if there is none the
		// assertion fails with the kind's name.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertNotNull(kind.name(), started);
		return started;
	}

	/** Point charge, settings and inquiry open the web view on ConfigGet's page; community and terms the browser. */
	@Test
	public void webViewItemsAndBrowserItems() throws Exception {
		DmmGamesAndroidStoreMenu menu = menu();
		// Set before the items open; each web view intent carries both ids.
		menu.setAuthData(UNIQUE_ID, SECURE_ID);
		String base = server.getBaseUrl();
		// Each row holds a kind, its path on the server and the title the web view gets.
		Object[][] pages = {{Kind.POINT_CHARGE, "/web/point", "Points"}, {Kind.SETTINGS, "/web/setting", "Settings"},
				{Kind.INQUIRY, "/web/inquiry", "Inquiry"}};
		for (Object[] page : pages) {
			Intent web = open(menu, game, (Kind) page[0]);
			assertEquals(DmmGamesWebViewActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(base + page[1], web.getStringExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_URL));
			assertEquals(page[2], web.getStringExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_TITLE));
			assertEquals(UNIQUE_ID, web.getStringExtra(DmmGamesWebViewActivity.BUNDLE_KEY_UNIQUE_ID));
			assertEquals(SECURE_ID, web.getStringExtra(DmmGamesWebViewActivity.BUNDLE_KEY_SECURE_ID));
			assertEquals("SERVICE", web.getStringExtra(DmmGamesWebViewActivity.BUNDLE_KEY_DEVELOPMENT_MODE));
			assertEquals(5000L, web.getLongExtra(DmmGamesWebViewActivity.BUNDLE_KEY_TIMEOUT_MILLIS, -1));
			// Opened from an activity, the intent has no new-task flag.
			assertEquals(0, web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Intent community = open(menu, game, Kind.COMMUNITY);
		assertEquals(Intent.ACTION_VIEW, community.getAction());
		assertEquals(base + "/web/community", community.getDataString());
		assertNull(community.getComponent());
		// TERM also opens the browser, on ConfigGet's rule page.
		assertEquals(base + "/web/rule", open(menu, game, Kind.TERM).getDataString());

		// Outside an activity the item needs a new task.
		Intent fromApp = open(menu, game.getApplication(), Kind.SETTINGS);
		assertNotEquals(0, fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** Store top, my game and announcement: the download page without the store app, its activities with the site's adult flag. */
	@Test
	public void storeItemsFollowTheStoreAppAndTheSite() throws Exception {
		Kind[] kinds = {Kind.DMM_GAMES_STORE, Kind.MY_GAME, Kind.ANNOUNCEMENT};
		String[] activities = {"activity.MainActivity", "activity.MyAppActivity", "activity.AnnouncementListActivity"};
		// No store package is installed yet, so all three kinds fall back to the download page.
		DmmGamesAndroidStoreMenu general = menu();
		for (Kind kind : kinds) {
			Intent download = open(general, game, kind);
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals(DOWNLOAD, download.getDataString());
		}

		// The store package and the adult flag change only now; general keeps the ConfigGet answer
		// it was built on.
		shadowOf(game.getPackageManager()).addPackage(STORE);
		server.setAdult(true);
		DmmGamesAndroidStoreMenu adult = menu();
		for (int i = 0; i < kinds.length; i++) {
			// general now targets the store activities because the package is checked when an item
			// opens, but its adult extra stays false; adult, built after the flag changed, sends
			// true.
			Intent store = open(general, game, kinds[i]);
			assertEquals(STORE, store.getComponent().getPackageName());
			assertEquals(STORE + "." + activities[i], store.getComponent().getClassName());
			assertFalse(store.getBooleanExtra("extrakeyIsAdult", true));
			assertTrue(open(adult, game, kinds[i]).getBooleanExtra("extrakeyIsAdult", false));
		}
	}

	/** The bridge opens the item on the engine's activity, and answers its errors as JSON. */
	@Test
	public void menuBridgeOpensTheItemAndAnswersErrors() throws Exception {
		DmmGamesAndroidBridgeStubHelper.setCurrentActivity(game);
		DmmGamesAndroidBridgeGameEngineParameter engine = DmmGamesAndroidBridgeGameEngineParameter.valueFrom("{\"name\":\"TestStub\"}");
		// The bridge holds its menu statically; with none set, the call answers the illegal-state
		// error.
		DmmGamesAndroidMenuBridge.setMenu(null);
		assertEquals("DmmGamesAndroidBridgeIllegalStateException", error(engine, "{\"menuKind\":\"point_charge\"}"));

		DmmGamesAndroidMenuBridge.setMenu(menu());
		assertEquals("DmmGamesBridgeParameterException", error(engine, "{\"menuKind\":\"lottery\"}"));
		assertEquals("DmmGamesBridgeJsonFormatException", error(engine, "{\"menuKind\":{\"kind\":1}}"));
		// Neither rejected call started an activity.
		assertNull(shadowOf(game).getNextStartedActivity());

		JsonObject ok = openMenu(engine, "{\"menuKind\":\"point_charge\"}");
		assertTrue(ok.get("isSuccess").getAsBoolean());
		// A success answer carries no error object.
		assertFalse(ok.has("error"));
		assertEquals(server.getBaseUrl() + "/web/point",
				shadowOf(game).getNextStartedActivity().getStringExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_URL));
	}

	private static JsonObject openMenu(DmmGamesAndroidBridgeGameEngineParameter engine, String json) {
		// Parses openMenu's JSON reply; error then reads isSuccess and the error type from it.
		return JsonParser.parseString(DmmGamesAndroidMenuBridge.openMenu(engine, JsonParser.parseString(json).getAsJsonObject()))
				.getAsJsonObject();
	}

	private static String error(DmmGamesAndroidBridgeGameEngineParameter engine, String json) {
		JsonObject result = openMenu(engine, json);
		assertFalse(result.get("isSuccess").getAsBoolean());
		return result.getAsJsonObject("error").get("type").getAsString();
	}
}
