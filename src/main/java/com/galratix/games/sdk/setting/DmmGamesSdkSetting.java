/*
 * Declares the settings the SDK reads, such as app id, consumer credentials, modes and WebView
 * timeout, plus a shared 30-second default for that timeout.
 */
package com.galratix.games.sdk.setting;

import com.galratix.games.marketing.AiADSdkEventId;

public interface DmmGamesSdkSetting extends AiADSdkEventId {

	long DEFAULT_WEBVIEW_TIMEOUT_MILLIS = 30 * 1000L; // 30sec

	String getAppId();

	String getConsumerKey();

	String getConsumerSecret();

	DevelopmentMode getDevelopmentMode();

	Environment getEnvironment();

	String getGameName();

	String getMainActivityName();

	String getOauthSignaturePublicKey();

	long getWebViewTimeoutMillis();
}
