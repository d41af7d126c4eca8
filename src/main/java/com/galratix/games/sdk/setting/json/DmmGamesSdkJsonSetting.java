/*
 * Holds SDK settings read from JSON, with each field filled from the key named in its
 * SerializedName annotation. Mode and environment are kept as raw strings and converted through
 * valueFrom on every getter call. The event id getters return a new empty list when the marketing
 * block is missing, and the WebView timeout falls back to the shared default.
 */
package com.galratix.games.sdk.setting.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;
import com.galratix.games.sdk.setting.Environment;

import java.util.ArrayList;
import java.util.List;

public class DmmGamesSdkJsonSetting implements DmmGamesSdkSetting {

	private static final Gson GSON = new Gson();

	/**
	 * This field is read from the JSON key marketingEventIds. It stays null when that key is
	 * absent, which every event id getter checks.
	 */
	@SerializedName("marketingEventIds")
	private DmmGamesSdkJsonEventId aiadEventIds;

	@SerializedName("appId")
	private String appId;

	@SerializedName("consumerKey")
	private String consumerKey;

	@SerializedName("consumerSecret")
	private String consumerSecret;

	@SerializedName("developmentMode")
	private String developmentMode;

	@SerializedName("environment")
	private String environment;

	@SerializedName("gameName")
	private String gameName;

	@SerializedName("oauthSignaturePublicKey")
	private String oauthSignaturePublicKey;

	@SerializedName("webViewTimeoutMillis")
	private Long webViewTimeoutMillis;

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public List<Long> getBootEventIds() {
		if (aiadEventIds == null) {
			return new ArrayList<>();
		}
		return aiadEventIds.getBootEventIds();
	}

	@Override
	public String getConsumerKey() {
		return consumerKey;
	}

	@Override
	public String getConsumerSecret() {
		return consumerSecret;
	}

	@Override
	public DevelopmentMode getDevelopmentMode() {
		return DevelopmentMode.valueFrom(developmentMode);
	}

	@Override
	public Environment getEnvironment() {
		return Environment.valueFrom(environment);
	}

	@Override
	public List<Long> getFirstBootEventIds() {
		if (aiadEventIds == null) {
			return new ArrayList<>();
		}
		return aiadEventIds.getFirstBootEventIds();
	}

	@Override
	public String getGameName() {
		return gameName;
	}

	@Override
	public String getMainActivityName() {
		return null;
	}

	@Override
	public String getOauthSignaturePublicKey() {
		return oauthSignaturePublicKey;
	}

	@Override
	public List<Long> getSignupEventIds() {
		if (aiadEventIds == null) {
			return new ArrayList<>();
		}
		return aiadEventIds.getSignupEventIds();
	}

	@Override
	public List<Long> getSpendEventIds() {
		if (aiadEventIds == null) {
			return new ArrayList<>();
		}
		return aiadEventIds.getSpendEventIds();
	}

	@Override
	public long getWebViewTimeoutMillis() {
		// A null, zero or negative value falls back to the default. For example, a missing key or
		// -5 gives 30000, while 15000 gives 15000.
		if (webViewTimeoutMillis != null && webViewTimeoutMillis > 0) {
			return webViewTimeoutMillis;
		}

		return DEFAULT_WEBVIEW_TIMEOUT_MILLIS;
	}
}
