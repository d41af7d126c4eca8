/*
 * Checks how Gson reads the JSON setting into DmmGamesSdkJsonSetting. One test fills every key,
 * and the other shows the defaults for missing, unknown or out-of-range values.
 */
package com.galratix.games.sdk.setting.json;

import static org.junit.Assert.assertEquals;

import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.Environment;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

/** The JSON setting a game hands to the bridge's init, read with Gson as the bridge does. */
public class DmmGamesSdkJsonSettingTest {

	/**
	 * A Gson with default configuration, so any defaults must come from DmmGamesSdkJsonSetting
	 * itself.
	 */
	private static DmmGamesSdkJsonSetting read(String json) {
		return new Gson().fromJson(json, DmmGamesSdkJsonSetting.class);
	}

	@Test
	public void readsEveryKeyOfTheSetting() {
		DmmGamesSdkJsonSetting setting = read("{\"appId\":\"123456\",\"consumerKey\":\"key\",\"consumerSecret\":\"secret\","
				+ "\"developmentMode\":\"service\",\"environment\":\"Staging\",\"gameName\":\"Sample\",\"webViewTimeoutMillis\":45000,"
				+ "\"marketingEventIds\":{\"firstBoot\":[1],\"boot\":[2,3],\"signup\":[4],\"spend\":[5]}}");
		assertEquals("123456 key secret Sample", setting.getAppId() + " " + setting.getConsumerKey() + " "
				+ setting.getConsumerSecret() + " " + setting.getGameName());
		// "service" and "Staging" map to SERVICE and STAGING, so case does not matter.
		assertEquals(DevelopmentMode.SERVICE, setting.getDevelopmentMode());
		assertEquals(Environment.STAGING, setting.getEnvironment());
		assertEquals(45000, setting.getWebViewTimeoutMillis());
		// Each key's ids come back as a list of Long.
		assertEquals(List.of(List.of(1L), List.of(2L, 3L), List.of(4L), List.of(5L)), List.of(setting.getFirstBootEventIds(),
				setting.getBootEventIds(), setting.getSignupEventIds(), setting.getSpendEventIds()));
	}

	@Test
	public void missingOrUnknownValuesGiveTheDefaults() {
		// Three inputs: an empty object; unknown modes with timeout 0 and only a boot list; and
		// timeout -5 with an empty id map. Each gives SANDBOX, PRODUCTION and the default timeout.
		for (String json : new String[]{"{}", "{\"developmentMode\":\"live\",\"environment\":\"qa\",\"webViewTimeoutMillis\":0,"
				+ "\"marketingEventIds\":{\"boot\":[7]}}", "{\"webViewTimeoutMillis\":-5,\"marketingEventIds\":{}}"}) {
			DmmGamesSdkJsonSetting setting = read(json);
			assertEquals(json, DevelopmentMode.SANDBOX, setting.getDevelopmentMode());
			assertEquals(json, Environment.PRODUCTION, setting.getEnvironment());
			assertEquals(json, DmmGamesSdkJsonSetting.DEFAULT_WEBVIEW_TIMEOUT_MILLIS, setting.getWebViewTimeoutMillis());
			assertEquals(json, List.of(), setting.getFirstBootEventIds());
			assertEquals(json, List.of(), setting.getSignupEventIds());
			assertEquals(json, List.of(), setting.getSpendEventIds());
			// Only the second input has boot [7]. Missing lists come back empty, not null.
			assertEquals(json, json.contains("[7]") ? List.of(7L) : List.of(), setting.getBootEventIds());
		}
	}
}
