/*
 * Checks DmmGamesWebViewActivity under Robolectric against a platform server started in setUp and
 * stopped in tearDown. It covers the page load with custom headers and auth cookies, link
 * handling, the progress bar and timeout page, and the commands a page sends through the
 * JavaScript interface registered as "dmm". Each test opens the screen through open with the same
 * extras, aimed at the server's payment page. Robolectric's shadows expose the loaded URL,
 * headers, clients and results that the assertions read.
 */
package com.galratix.games.android.webview;

import static com.galratix.games.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesWebViewActivityTest {
	/**
	 * Timeout in milliseconds handed to the screen. progressAndTimeoutPageWithReload advances the
	 * main looper by this amount, or just short of it, to show or withhold the timeout page.
	 */
	private static final long TIMEOUT = 5000;

	private PlatformServer server;
	private String url;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// The first page every opened screen loads. The cookie check reads cookies for its host.
		url = server.getBaseUrl() + "/web/payment/1001";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The screen as DmmGamesStoreSdk.openPaymentView starts it. */
	private DmmGamesWebViewActivity open() {
		Intent intent = new Intent().putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_URL, url)
				.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_DEVELOPMENT_MODE, "SANDBOX")
				.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_UNIQUE_ID, UNIQUE_ID)
				.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_SECURE_ID, SECURE_ID)
				.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_PAGE_TITLE, "Payment")
				.putExtra(DmmGamesWebViewActivity.BUNDLE_KEY_TIMEOUT_MILLIS, TIMEOUT);
		// setup runs the lifecycle through resume, so the page load has already been requested
		// when open returns.
		return Robolectric.buildActivity(DmmGamesWebViewActivity.class, intent).setup().get();
	}

	private static WebView webView(Activity activity) {
		return activity.findViewById(R.id.web_view);
	}

	private static void assertCustomHeaders(Map<String, String> headers) {
		assertEquals("DMM-APP", headers.get("SMARTPHONE_APP"));
		// Only the prefix is fixed, so whatever follows "Android " may vary.
		assertTrue(headers.get("NATIVE_APP_TYPE"), headers.get("NATIVE_APP_TYPE").startsWith("DMMSDK DMM GAMES Android SDK 1.0.3 Android "));
	}

	/** The page loads with the custom headers and the auth cookies, under its title; close cancels. */
	@Test
	public void loadsThePageWithHeadersCookiesAndTitleAndCloseCancels() {
		DmmGamesWebViewActivity activity = open();
		ShadowWebView web = shadowOf(webView(activity));
		assertEquals(url, web.getLastLoadedUrl());
		assertCustomHeaders(web.getLastAdditionalHttpHeaders());
		// Cookies are read for the server's base URL, so the screen must have set them for that
		// host.
		String cookies = CookieManager.getInstance().getCookie(server.getBaseUrl());
		assertTrue(cookies, cookies.contains("unique_id=" + UNIQUE_ID) && cookies.contains("secure_id=" + SECURE_ID));
		assertEquals("Payment", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());

		// A link the page follows is loaded with the headers too.
		String next = server.getBaseUrl() + "/web/point";
		// True means the screen handled the link itself, and it does so by loading next with the
		// same custom headers.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(activity), next));
		assertEquals(next, web.getLastLoadedUrl());
		assertCustomHeaders(web.getLastAdditionalHttpHeaders());
		// A link to another site goes to the browser, not into this screen with the page's bridge.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(activity), "https://elsewhere.example/"));
		// The last loaded URL is still next, so the outside link never loaded here. It goes out
		// instead as the data of a started activity.
		assertEquals(next, web.getLastLoadedUrl());
		assertEquals("https://elsewhere.example/", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.btn_close).performClick();
		assertTrue(activity.isFinishing());
		// Closing counts as a cancel.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	/** Progress shows while loading; a page that does not finish in time gets the timeout page, whose reload hides it. */
	@Test
	public void progressAndTimeoutPageWithReload() {
		DmmGamesWebViewActivity activity = open();
		WebView view = webView(activity);
		WebViewClient client = shadowOf(view).getWebViewClient();
		ProgressBar progress = activity.findViewById(R.id.title_progress);
		View errorPage = activity.findViewById(R.id.web_view_error_page);

		// Page callbacks are called by hand because Robolectric's WebView fetches nothing, so no
		// real page events arrive.
		client.onPageStarted(view, url, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
		assertEquals(40, progress.getProgress());
		client.onPageFinished(view, url);
		assertEquals(View.GONE, progress.getVisibility());
		// A full TIMEOUT after onPageFinished still shows no error page, so finishing the page
		// stops the timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT));
		assertEquals(View.GONE, errorPage.getVisibility());

		client.onPageStarted(view, url, null);
		// At 4900 of 5000 ms the error page stays hidden. The next 100 ms reaches the timeout and
		// shows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT - 100));
		assertEquals(View.GONE, errorPage.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, errorPage.getVisibility());
		assertEquals(activity.getString(R.string.web_view_error_title_timeout),
				((TextView) activity.findViewById(R.id.web_view_error_title)).getText().toString());
		assertEquals(activity.getString(R.string.web_view_error_message_timeout),
				((TextView) activity.findViewById(R.id.web_view_error_message)).getText().toString());

		activity.findViewById(R.id.web_view_error_button_reload).performClick();
		assertEquals(View.GONE, errorPage.getVisibility());
		// Exactly one reload, the one from the button.
		assertEquals(1, shadowOf(view).getReloadInvocations());
	}

	/** The page's close command: response_code or exit_code give the result, the parameters come back as extras. */
	@Test
	public void closeCommandGivesTheResult() {
		// Each row holds the command's JSON, the expected result code and the expected
		// response_code extra, which is null when the JSON has none. Only "ok" and exit_code 0
		// give RESULT_OK.
		Object[][] cases = {{"{\"response_code\":\"ok\",\"payment_id\":\"1001\"}", Activity.RESULT_OK, "ok"},
				{"{\"response_code\":\"cancel\",\"payment_id\":\"1001\"}", Activity.RESULT_CANCELED, "cancel"},
				{"{\"response_code\":\"ng\",\"payment_id\":\"1001\"}", Activity.RESULT_CANCELED, "ng"},
				{"{\"response_code\":\"error\",\"payment_id\":\"1001\"}", Activity.RESULT_CANCELED, "error"},
				{"{\"exit_code\":0,\"payment_id\":\"1001\"}", Activity.RESULT_OK, null},
				{"{\"exit_code\":1,\"payment_id\":\"1001\"}", Activity.RESULT_CANCELED, null}};
		for (Object[] c : cases) {
			// A fresh screen for each case, since close finishes it.
			DmmGamesWebViewActivity activity = open();
			// Set first, so that a command that sets no result is seen.
			activity.setResult(Activity.RESULT_FIRST_USER);
			jsInterface(activity).execute("close", (String) c[0]);
			assertTrue((String) c[0], activity.isFinishing());
			assertEquals((String) c[0], c[1], shadowOf(activity).getResultCode());
			Intent data = shadowOf(activity).getResultIntent();
			assertNotNull((String) c[0], data);
			assertEquals(c[2], data.getStringExtra("response_code"));
			// Keys other than the code come back as extras too, as payment_id shows.
			assertEquals("1001", data.getStringExtra("payment_id"));
		}
	}

	/** The page's setUserId command hands a non-empty id to the callback once. */
	@Test
	public void setUserIdCommandCallsTheCallbackOnce() {
		List<String> ids = new ArrayList<>();
		// The callback is set statically, before the screen opens.
		DmmGamesWebViewActivity.setSetUserIdCallback(ids::add);
		DmmGamesWebViewActivity activity = open();
		DmmGamesJavascriptInterface js = jsInterface(activity);
		// The empty id is skipped. After 10001 is delivered, the later 10002 is not.
		js.execute("setUserId", "{\"user_id\":\"\"}");
		js.execute("setUserId", "{\"user_id\":\"10001\"}");
		js.execute("setUserId", "{\"user_id\":\"10002\"}");
		// Runs the main-thread work posted by the commands before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("10001"), ids);
		// Unlike close, setUserId leaves the screen open.
		assertFalse(activity.isFinishing());
	}

	private static DmmGamesJavascriptInterface jsInterface(Activity activity) {
		// The object the screen registered under the name "dmm". Tests call its execute as the
		// page would.
		return (DmmGamesJavascriptInterface) shadowOf(webView(activity)).getJavascriptInterface("dmm");
	}
}
