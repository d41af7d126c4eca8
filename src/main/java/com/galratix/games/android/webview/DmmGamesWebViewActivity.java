/*
 * Hosts a web page in a screen: it reads the URL, title, ids, mode and timeout from the launching
 * Intent, sets cookies, then loads the page with extra request headers. The page can talk to the
 * app through a JavaScript object named "dmm". Its "close" command ends the screen with a result
 * built from the page's parameters. Its "setUserId" command passes a user id once to a static
 * callback and then clears history and cache. A shared timeout flag is set when a page starts and
 * cleared when it finishes; a delayed main-thread task shows the error page if the flag is still
 * set after timeoutMillis. Links to other hosts are handed to ACTION_VIEW.
 */
package com.galratix.games.android.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galratix.games.android.webview.cookie.base.DmmGamesAndroidWebViewCookieManager;
import com.galratix.games.android.webview.cookie.factory.DmmGamesAndroidWebViewCookieFactory;
import com.galratix.games.log.Log;
import com.galratix.games.util.StringUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DmmGamesWebViewActivity extends Activity {
    /**
     * Update User Id Callback.
     */
    private static volatile DmmGamesSetUserIdCallback setUserIdCallback;

    /**
     * Call UpdateUserIdCallback.
     *
     * @param userId UserId
     */
    private synchronized static void callSetUserIdCallback(final String userId) {
        // The callback is delivered at most once: later setUserId commands do nothing until
        // setSetUserIdCallback is called again. If onSetUserId throws, the field is not cleared.
        if (setUserIdCallback == null) {
            return;
        }
        setUserIdCallback.onSetUserId(userId);
        setUserIdCallback = null;
    }

    /**
     * These are the Intent extra keys that getBundleInfo reads. The launching code must use them
     * for the page to load.
     */
    public static final String BUNDLE_KEY_PAGE_URL = "bundlePageUrl";
    public static final String BUNDLE_KEY_PAGE_TITLE = "bundlePageTitle";
    public static final String BUNDLE_KEY_UNIQUE_ID = "bundleUniqueId";
    public static final String BUNDLE_KEY_SECURE_ID = "bundleSecureId";
    public static final String BUNDLE_KEY_DEVELOPMENT_MODE = "bundleDevelopmentMode";
    public static final String BUNDLE_KEY_TIMEOUT_MILLIS = "bundleTimeoutMillis";

    /**
     * Set Update UserId Callback.
     *
     * @param callback Update UserId Callback
     */
    public synchronized static void setSetUserIdCallback(final DmmGamesSetUserIdCallback callback) {
        // The field is static, so one pending callback is shared by every instance of this screen,
        // and setting a new one replaces any callback not yet delivered.
        setUserIdCallback = callback;
    }

    private WebView webView;
    private DmmGamesAndroidWebViewCookieManager cookieManager;
    /**
     * The bridge is created at construction, so getJavascriptInterface returns it even before
     * onCreate runs.
     */
    private DmmGamesJavascriptInterface javascriptInterface = new DmmGamesJavascriptInterface();
    private ProgressBar progressBar;
    private Handler timeoutHandler;
    /**
     * This flag is true from page start until page finish. The delayed timeout task reads it to
     * decide whether to show the error page.
     */
    private boolean timeout = false;


    private String url;
    private String title;
    private String uniqueId;
    private String secureId;
    private String developmentMode;
    /**
     * The value is -1 when the extra is absent, which disables the timeout.
     */
    private Long timeoutMillis;

    public static final String CUSTOM_HEADER_SP_KEY = "SMARTPHONE_APP";
    public static final String CUSTOM_HEADER_SP_VALUE = "DMM-APP";
    public static final String CUSTOM_HEADER_KEY = "NATIVE_APP_TYPE";

    /**
     * Get custom request headers.
     *
     * @return headers
     *
     * The app type header holds the SDK name and version, OS version and locale.
     */
    private Map<String, String> getCustomHeader() {
        final String osVersion = Build.VERSION.RELEASE;
        final String locale = Locale.getDefault().toString();
        final Map<String, String> headers = new HashMap<>();
        // With OS release 13 and locale en_US, the value is "DMMSDK DMM GAMES Android SDK 1.0.3
        // Android 13 en_US". A new map is built on every call.
        headers.put(CUSTOM_HEADER_KEY, "DMMSDK " + BuildConfig.SDK_NAME + " " + BuildConfig.SDK_VERSION + " Android " + osVersion + " " + locale);
        headers.put(CUSTOM_HEADER_SP_KEY, CUSTOM_HEADER_SP_VALUE);
        return headers;
    }

    protected class DmmWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            Log.debug().println("DmmWebViewClient#WebView Finish");
            // Clearing the flag makes any pending timeout task do nothing when it fires.
            getProgressBar().setVisibility(ProgressBar.GONE);
            timeout = false;
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            getProgressBar().setVisibility(ProgressBar.VISIBLE);
            timeout = true;

            if(isWebViewTimeoutEnable()) {
                // This drops any earlier pending timeout task, and every other message on this
                // handler, so only the latest page start counts. A redirect therefore restarts the
                // full timeoutMillis wait.
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (DmmWebViewClient.this) {
                            if (timeout) {
                                try {
                                    // Loading is stopped only when the view is this layout's
                                    // web_view; the error page is shown in either case.
                                    if (view.getId() == R.id.web_view) {
                                        view.stopLoading();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ((TextView) findViewById(R.id.web_view_error_title))
                                         .setText(getResources().getString(R.string.web_view_error_title_timeout));
                                ((TextView) findViewById(R.id.web_view_error_message))
                                         .setText(getResources().getString(R.string.web_view_error_message_timeout));

                                // The error page stays visible until the reload button hides it.
                                findViewById(R.id.web_view_error_page).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, timeoutMillis);
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // The timeout flag is left as it is here, so only onPageFinished stops the timeout
            // page from appearing.
            getProgressBar().setVisibility(ProgressBar.GONE);
            Log.debug().println("WebView ERROR:" + errorCode + " " + description);
        }

        @Override
        public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Only the host of the page this screen opened gets the JavaScript bridge; any other
            // site opens in the browser.
            final String host = Uri.parse(DmmGamesWebViewActivity.this.url).getHost();
            if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                view.loadUrl(url, getCustomHeader());
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true tells WebView the app has handled the link, so WebView never loads it
            // on its own.
            return true;
        }
    }

    protected class DmmWebChromeClient extends WebChromeClient {
        @Override
        public void onConsoleMessage(final String message, final int lineNumber, final String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);

            Log.debug().println(sourceID + "[" + lineNumber + "] " + message);
        }

        @Override
        public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
            Log.debug().println(consoleMessage.sourceId() + "[" + consoleMessage.lineNumber() + "] " + consoleMessage.message());
            // Returning true marks the message as handled, so WebView does not log it a second
            // time.
            return true;
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The progress value WebView reports runs from 0 to 100.
            getProgressBar().setProgress(newProgress);
        }
    }

    /**
     * This listener is attached to the reload button in onCreate, but later in onCreate it is
     * replaced by an inline listener that does the same steps without the null check.
     */
    private final View.OnClickListener reloadButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (webView == null) {
                return;
            }

            findViewById(R.id.web_view_error_page).setVisibility(View.GONE);

            try {
                // A failure here is printed and ignored so that reload still runs.
                webView.clearView();
            } catch (Exception e) {
                e.printStackTrace();
            }

            webView.reload();
        }
    };

    private void getBundleInfo(final Intent intent) {
        // With a null Intent every field keeps its default, including a null timeoutMillis.
        if (intent == null) {
            return;
        }

        title = intent.getStringExtra(BUNDLE_KEY_PAGE_TITLE);
        uniqueId = intent.getStringExtra(BUNDLE_KEY_UNIQUE_ID);
        secureId = intent.getStringExtra(BUNDLE_KEY_SECURE_ID);
        url = intent.getStringExtra(BUNDLE_KEY_PAGE_URL);
        developmentMode = intent.getStringExtra(BUNDLE_KEY_DEVELOPMENT_MODE);
        timeoutMillis = intent.getLongExtra(BUNDLE_KEY_TIMEOUT_MILLIS, -1);
    }

    private boolean isWebViewTimeoutEnable() {
        // Only a positive value turns the timeout on; 0 and -1 turn it off.
        return timeoutMillis > 0;
    }

    private void setTitle(final String title) {
        // With a null title, the text from the layout stays.
        if (title == null) {
            return;
        }

        final TextView txtTitle = findViewById(R.id.txt_title);
        txtTitle.setText(title);

    }

    /**
     * Every parameter is copied into the result Intent as a string. The result code comes from
     * response_code if present, otherwise from exit_code. An unknown response_code such as
     * "pending" sets no result, so the Activity default, RESULT_CANCELED, applies. With neither
     * key present, no result is set either.
     */
    private void onCloseCommand(final Map<String, Object> parameters) {
        // close
        final Intent intent = new Intent();

        for (final Map.Entry<String, Object> entry : parameters.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue().toString());
            Log.debug().println(entry.getKey() + " -> " + entry.getValue() + "[" + entry.getValue().getClass() + "]");
        }

        if (parameters.containsKey("response_code")) {
            String response = parameters.get("response_code").toString();

            switch (response) {
                case "cancel":
                case "ng":
                case "error":
                    setResult(Activity.RESULT_CANCELED, intent);
                    break;
                case "ok":
                    setResult(Activity.RESULT_OK, intent);
                    break;
            }

        } else if (parameters.containsKey("exit_code")) {
            String exitCode = parameters.get("exit_code").toString();

            int nExitCode = -1;
            try {
                // Numbers from the page may arrive with a fraction, so the text is parsed as a
                // double and then truncated. For example, "0.0" gives 0, which means OK, and "1.9"
                // gives 1, which means canceled. Text that does not parse leaves -1, which means
                // canceled.
                nExitCode = (int) Double.parseDouble(exitCode);
            } catch (Throwable e) {
              e.printStackTrace();
            }

            if(nExitCode == 0) {
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_CANCELED, intent);
            }

        }

        // The screen finishes on every close command, whatever result was set.
        finish();
    }

    protected DmmGamesJavascriptInterface getJavascriptInterface() {
        return javascriptInterface;
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Subclasses can supply their own clients. A replacement WebViewClient drops the timeout
     * handling and the host-based link routing unless it extends DmmWebViewClient.
     */
    protected WebChromeClient newWebChromeClient() {
        return new DmmWebChromeClient();
    }

    protected WebViewClient newWebViewClient() {
        return new DmmWebViewClient();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Parse intent value.
        getBundleInfo(getIntent());

        setContentView(R.layout.activity_webview);
        setTitle(title);

        //Handler to monitor for TimeOut.
        timeoutHandler = new Handler(Looper.getMainLooper());

        //Set OnClickListener to Close button.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener () {
           @Override
            public void onClick(final View view) {
                // The close button always ends the screen as canceled, with no data.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        //Set OnClickListener to Reload button.
        findViewById(R.id.web_view_error_button_reload).setOnClickListener(reloadButtonClick);

        //Get WebView and set properties.
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(newWebViewClient());
        webView.setWebChromeClient(newWebChromeClient());

        // Long clicks are consumed, so WebView's default long-press handling never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {

                return true;
            }
        });

        webView.setVerticalScrollbarOverlay(true);
        // Page scripts reach this bridge as the global object dmm. Each command is registered by
        // name in the bridge's command map below.
        webView.addJavascriptInterface(javascriptInterface, "dmm");
        javascriptInterface.getCommandMap().put("close", new DmmGamesJavascriptInterfaceCommand() {
            @Override
            public void execute(final String command, final Map<String, Object> parameters) {
                onCloseCommand(parameters);
            }
        });
        javascriptInterface.getCommandMap().put("setUserId", new DmmGamesJavascriptInterfaceCommand() {
            @Override
            public void execute(final String command, final Map<String, Object> parameters) {
                String userId;
                Object userIdObj = parameters.get("user_id");
                // A missing or empty user_id skips the callback, but history and cache are still
                // cleared.
                if (userIdObj != null && !StringUtil.isEmpty(userIdObj.toString())) {
                    userId = userIdObj.toString();
                } else {
                    userId = null;
                }

                if (userId != null) {
                    callSetUserIdCallback(userId);
                }

                final WebView targetView = webView;

                // The WebView is cleared through runOnUiThread because WebView calls have to run
                // on the UI thread.
                runOnUiThread(() -> {
                    if (targetView != null) {
                        try {
                            targetView.clearHistory();
                            // Passing true also deletes cached files on disk, not just the
                            // in-memory cache.
                            targetView.clearCache(true);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // The progress bar is assigned before loadUrl at the end, so the client callbacks always
        // find it.
        progressBar = findViewById(R.id.title_progress);

        // This replaces reloadButtonClick as the reload button's listener.
        findViewById(R.id.web_view_error_button_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                findViewById(R.id.web_view_error_page).setVisibility(View.GONE);

                try {
                    webView.clearView();
                } catch(Exception e) {
                    e.printStackTrace();
                }

                webView.reload();
            }
        });

        if (savedInstanceState != null) {
            // The restored state is followed by the loadUrl at the end, which loads the start URL
            // again.
            webView.restoreState(savedInstanceState);
        }

        //cookie
        cookieManager = DmmGamesAndroidWebViewCookieFactory.getCookieManager(developmentMode);
        // The cookie manager is chosen from the developmentMode string. Cookies are set before
        // loadUrl so that the first request carries them.
        cookieManager.setCookie(getApplicationContext(), uniqueId, secureId);

        webView.loadUrl(url, getCustomHeader());
    }

    @Override
    protected void onDestroy() {
        // A pending timeout check must not reach this screen's views once it is gone.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
