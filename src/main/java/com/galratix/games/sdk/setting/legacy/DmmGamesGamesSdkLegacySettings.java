/*
 * Loads SDK settings from an Android XML resource, all within the constructor. parseXml flattens
 * the document into a map from each second-level element name to its text, joining repeated
 * elements with commas, and the setters then copy values from that map. Development mode is read
 * first because, in sandbox mode, the app id, consumer key and consumer secret come from separate
 * sandbox keys. Event id entries are turned into lists of longs, and the WebView timeout stays a
 * string until its getter parses it.
 */
package com.galratix.games.sdk.setting.legacy;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;
import com.galratix.games.sdk.setting.Environment;
import com.galratix.games.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DmmGamesGamesSdkLegacySettings implements DmmGamesSdkSetting {

	/**
	 * parseXml uses this to join repeated element texts, and getEventId hands it to
	 * StringUtil.toArrays to separate them again.
	 */
	private static final String DELIMITER = ",";

	private static final String KEY_APP_ID = "appId";
	private static final String KEY_BOOT_EVENT_ID = "bootEventId";
	private static final String KEY_CONSUMER_KEY = "consumerKey";
	private static final String KEY_CONSUMER_SECRET = "consumerSecret";
	private static final String KEY_DEVELOPMENT_MODE = "developmentMode";
	private static final String KEY_ENVIRONMENT = "environment";
	private static final String KEY_FIRST_BOOT_EVENT_ID = "firstBootEventId";
	private static final String KEY_GAME_NAME = "gameName";
	private static final String KEY_MAIN_ACTIVITY = "mainActivity";
	private static final String KEY_OAUTH_SIGNATURE_PUBLIC_KEY = "oauthSignaturePublicKey";
	/**
	 * These sandbox keys are chosen over the plain keys only when the development mode is SANDBOX.
	 */
	private static final String KEY_SANDBOX_APP_ID = "appIdSandbox";
	private static final String KEY_SANDBOX_CONSUMER_KEY = "consumerKeySandbox";
	private static final String KEY_SANDBOX_CONSUMER_SECRET = "consumerSecretSandbox";
	private static final String KEY_SIGN_UP_EVENT_ID = "signUpEventId";
	private static final String KEY_SPEND_EVENT_ID = "spendEventId";
	private static final String KEY_WEB_VIEW_TIMEOUT_VALUE = "webViewTimeoutValue";

	private String appId;
	private String consumerKey;
	private String consumerSecret;
	private LegacyDevelopmentMode developmentMode;
	private LegacyEnvironment environment;
	private List<Long> firstBootEventIds;
	private List<Long> bootEventIds;
	private String gameName;
	private String mainActivityName;
	private String oauthSignaturePublicKey;
	private List<Long> signupEventIds;
	private List<Long> spendEventIds;
	/**
	 * Kept as text and parsed on each call to getWebViewTimeoutMillis.
	 */
	private String webViewTimeoutValue;

	public DmmGamesGamesSdkLegacySettings(Context context, int resourceId) throws IOException, XmlPullParserException {
		// setDevelopmentMode and setEnvironment reassign both fields below, either from the map or
		// with these same defaults.
		this.environment = LegacyEnvironment.DEFAULT_VALUE;
		this.developmentMode = LegacyDevelopmentMode.DEFAULT_VALUE;

		Map<String, String> map;
		// try-with-resources closes the resource parser even when parsing throws; the exception
		// then leaves the constructor and no object is created.
		try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
			map = parseXml(parser);
		}
		// Development mode must be set before setConsumerKey, setConsumerSecret and setAppId,
		// because each of them picks between the sandbox and plain key names from it.
		setDevelopmentMode(map);
		setEnvironment(map);
		setConsumerKey(map);
		setConsumerSecret(map);
		setAppId(map);
		setGameName(map);
		setMainActivityName(map);
		setOauthSignaturePublicKey(map);
		setWebViewTimeoutValue(map);

		// Each list is empty, not null, when its key is missing.
		this.firstBootEventIds = getEventId(map, KEY_FIRST_BOOT_EVENT_ID);
		this.bootEventIds = getEventId(map, KEY_BOOT_EVENT_ID);
		this.signupEventIds = getEventId(map, KEY_SIGN_UP_EVENT_ID);
		this.spendEventIds = getEventId(map, KEY_SPEND_EVENT_ID);
	}

	private String getConsumerKeyKeyName() {
		return this.developmentMode == LegacyDevelopmentMode.SANDBOX ? KEY_SANDBOX_CONSUMER_KEY : KEY_CONSUMER_KEY;
	}

	private String getConsumerSecretKeyName() {
		return this.developmentMode == LegacyDevelopmentMode.SANDBOX ? KEY_SANDBOX_CONSUMER_SECRET : KEY_CONSUMER_SECRET;
	}

	/**
	 * The map value is passed to StringUtil.toArrays with the comma delimiter. Each resulting
	 * piece that Long.parseLong rejects is skipped after its stack trace is printed, so bad
	 * entries shrink the list rather than failing construction.
	 */
	private static List<Long> getEventId(Map<String, String> xmlValues, String key) {
		List<Long> longValues = new ArrayList<>();
		if (xmlValues == null || xmlValues.containsKey(key) == false) {
			return longValues;
		}

		String[] eventIdStr = StringUtil.toArrays(xmlValues.get(key), DELIMITER);
		for (String aStrValue : eventIdStr) {
			try {
				longValues.add(Long.parseLong(aStrValue));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return longValues;
	}

	/**
	 * Tracks nesting depth: START_DOCUMENT sets it to 0 and each start tag adds one, so the root
	 * is level 1 and its children are level 2. Every TEXT event is stored under the latest level-2
	 * tag name, and a later text for the same name is appended after a comma. For example, two
	 * bootEventId elements holding 5 and 7 give "5,7".
	 */
	static Map<String, String> parseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
		Map<String, String> map = new HashMap<>();
		int eventType = xmlPullParser.getEventType();
		int level = -1;
		String name = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_DOCUMENT) {
				level = 0;
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				level = -1;
			} else if (eventType == XmlPullParser.START_TAG) {
				level++;
				// Deeper tags leave the name unchanged, so text nested inside a level-2 element is
				// stored under that element's name.
				if (level == 2) {
					name = xmlPullParser.getName();
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				level--;
			} else if (eventType == XmlPullParser.TEXT) {
				if (!map.containsKey(name)) {
					map.put(name, xmlPullParser.getText());
				} else {
					String currentValue = map.get(name);
					map.put(name, currentValue + DELIMITER + xmlPullParser.getText());
				}
			}
			eventType = xmlPullParser.next();
		}
		return map;
	}

	private void setAppId(Map<String, String> map) {
		String keyName;
		// In sandbox mode only appIdSandbox is read. A missing key leaves appId null, as it does
		// for the other string settings.
		if (this.developmentMode == LegacyDevelopmentMode.SANDBOX) {
			keyName = KEY_SANDBOX_APP_ID;
		} else {
			keyName = KEY_APP_ID;
		}

		if (map != null && map.containsKey(keyName)) {
			this.appId = map.get(keyName);
		}
	}

	private void setConsumerKey(Map<String, String> map) {
		String keyName = getConsumerKeyKeyName();

		if (map != null && map.containsKey(keyName)) {
			this.consumerKey = map.get(keyName);
		}
	}

	private void setConsumerSecret(Map<String, String> map) {
		String keyName = getConsumerSecretKeyName();

		if (map != null && map.containsKey(keyName)) {
			this.consumerSecret = map.get(keyName);
		}
	}

	private void setDevelopmentMode(Map<String, String> map) {
		if (map != null && map.containsKey(KEY_DEVELOPMENT_MODE)) {
			this.developmentMode = LegacyDevelopmentMode.fromValue(map.get(KEY_DEVELOPMENT_MODE));
		} else {
			this.developmentMode = LegacyDevelopmentMode.DEFAULT_VALUE;
		}
	}

	private void setEnvironment(Map<String, String> map) {
		if (map != null && map.containsKey(KEY_ENVIRONMENT)) {
			this.environment = LegacyEnvironment.valueFrom(map.get(KEY_ENVIRONMENT));
		} else {
			this.environment = LegacyEnvironment.DEFAULT_VALUE;
		}
	}

	private void setGameName(Map<String, String> map) {
		if (map != null && map.containsKey(KEY_GAME_NAME)) {
			this.gameName = map.get(KEY_GAME_NAME);
		}
	}

	private void setMainActivityName(Map<String, String> map) {
		if (map != null && map.containsKey(KEY_MAIN_ACTIVITY)) {
			this.mainActivityName = map.get(KEY_MAIN_ACTIVITY);
		}
	}

	private void setOauthSignaturePublicKey(Map<String, String> map) {
		if (map != null && map.containsKey(KEY_OAUTH_SIGNATURE_PUBLIC_KEY)) {
			this.oauthSignaturePublicKey = map.get(KEY_OAUTH_SIGNATURE_PUBLIC_KEY);
		}
	}

	private void setWebViewTimeoutValue(Map<String, String> map) {
		if (map != null && map.containsKey(KEY_WEB_VIEW_TIMEOUT_VALUE)) {
			this.webViewTimeoutValue = map.get(KEY_WEB_VIEW_TIMEOUT_VALUE);
		}
	}

	@Override
	public String getAppId() {
		return this.appId;
	}

	@Override
	public List<Long> getBootEventIds() {
		return this.bootEventIds;
	}

	@Override
	public String getConsumerKey() {
		return this.consumerKey;
	}

	@Override
	public String getConsumerSecret() {
		return this.consumerSecret;
	}

	@Override
	public DevelopmentMode getDevelopmentMode() {
		// The legacy enums are translated to the shared DevelopmentMode and Environment types
		// here, on each call.
		return this.developmentMode.getDevelopmentMode();
	}

	@Override
	public Environment getEnvironment() {
		return this.environment.getEnvironment();
	}

	@Override
	public List<Long> getFirstBootEventIds() {
		return this.firstBootEventIds;
	}

	@Override
	public String getGameName() {
		return this.gameName;
	}

	@Override
	public String getMainActivityName() {
		return this.mainActivityName;
	}

	@Override
	public String getOauthSignaturePublicKey() {
		return this.oauthSignaturePublicKey;
	}

	@Override
	public List<Long> getSignupEventIds() {
		return this.signupEventIds;
	}

	@Override
	public List<Long> getSpendEventIds() {
		return this.spendEventIds;
	}

	@Override
	public long getWebViewTimeoutMillis() {
		// A missing value makes parseLong throw NumberFormatException on null, so it falls back
		// just like non-numeric text. For example, "20000" gives 20000, while "0", "abc" or no
		// value gives 30000.
		try {
			long timeout = Long.parseLong(this.webViewTimeoutValue);
			if (timeout > 0) {
				return timeout;
			}
		} catch (NumberFormatException ignore) {
			// do nothing
		}
		return DEFAULT_WEBVIEW_TIMEOUT_MILLIS;
	}
}
