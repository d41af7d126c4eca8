/*
 * Checks DmmGamesGamesSdkLegacySettings, which reads its values from the XML resource named by a
 * Context and a resource id. One test reads the resource the SDK ships. The others feed XML text
 * through read, which wraps the application in a Context whose Resources answer getXml with a
 * parser over that text. Together the tests cover service and sandbox keys, event id lists, and
 * the defaults for missing or bad values.
 */
package com.galratix.games.sdk.setting.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;
import com.galratix.games.sdk.setting.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.List;

/** The legacy XML settings resource and its defaults. */
@RunWith(RobolectricTestRunner.class)
public class DmmGamesGamesSdkLegacySettingsTest {

	/** The settings of a resource holding these elements (tests can't add resources: its parser reads the text). */
	private static DmmGamesGamesSdkLegacySettings read(String elements) throws Exception {
		// A plain pull parser over the text. It is wrapped below because the settings class gets
		// an XmlResourceParser from Resources.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader("<dmmGamesSdkSetting>" + elements + "</dmmGamesSdkSetting>"));
		// The proxy passes every call to the pull parser except close. close exists only on
		// XmlResourceParser, so invoking it on the pull parser would fail, and it is answered with
		// null instead.
		XmlResourceParser xml = (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
				new Class<?>[]{XmlResourceParser.class}, (proxy, method, args) -> method.getName().equals("close") ? null : method.invoke(parser, args));
		Context app = RuntimeEnvironment.getApplication();
		// Built from the application's assets and configuration so that other lookups still work;
		// only getXml is replaced.
		Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
			@Override
			public XmlResourceParser getXml(int id) {
				// Returns the same parser for whatever id is asked.
				return xml;
			}
		};
		// The id 1 has no meaning, since getXml ignores it.
		return new DmmGamesGamesSdkLegacySettings(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}
		}, 1);
	}

	private static void assertEventIds(List<Long> firstBoot, List<Long> boot, List<Long> signup, List<Long> spend, DmmGamesSdkSetting setting) {
		assertEquals(List.of(firstBoot, boot, signup, spend), List.of(setting.getFirstBootEventIds(), setting.getBootEventIds(),
				setting.getSignupEventIds(), setting.getSpendEventIds()));
	}

	@Test
	public void readsTheSdksOwnSettingsResource() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Looks up the dmm_games_sdk_setting XML resource by name in the application's package.
		int id = context.getResources().getIdentifier("dmm_games_sdk_setting", "xml", context.getPackageName());
		DmmGamesGamesSdkLegacySettings setting = new DmmGamesGamesSdkLegacySettings(context, id);
		assertEquals(DevelopmentMode.SANDBOX, setting.getDevelopmentMode());
		assertEquals(Environment.PRODUCTION, setting.getEnvironment());
		assertEquals("123456 sample_consumer_key sample_consumer_secret com.example.game.MainActivity", setting.getAppId() + " "
				+ setting.getConsumerKey() + " " + setting.getConsumerSecret() + " " + setting.getMainActivityName());
		assertEquals(30000, setting.getWebViewTimeoutMillis());
		assertEventIds(List.of(), List.of(), List.of(), List.of(), setting);
	}

	@Test
	public void serviceModeReadsThePlainKeysAndSkipsBadEventIds() throws Exception {
		// The spaces around "service" still give SERVICE, so the value is read without its
		// surrounding whitespace.
		DmmGamesGamesSdkLegacySettings setting = read("<developmentMode> service </developmentMode><environment>staging</environment>"
				+ "<appId>9</appId><appIdSandbox>8</appIdSandbox><consumerKey>k</consumerKey><consumerKeySandbox>ks</consumerKeySandbox>"
				+ "<consumerSecret>s</consumerSecret><consumerSecretSandbox>ss</consumerSecretSandbox><webViewTimeoutValue>45000</webViewTimeoutValue>"
				+ "<firstBootEventId>1,x,3</firstBootEventId><spendEventId>5</spendEventId><spendEventId>6</spendEventId>");
		assertEquals(DevelopmentMode.SERVICE, setting.getDevelopmentMode());
		assertEquals(Environment.STAGING, setting.getEnvironment());
		// In service mode the plain appId, consumerKey and consumerSecret are read, not their
		// Sandbox variants.
		assertEquals("9 k s", setting.getAppId() + " " + setting.getConsumerKey() + " " + setting.getConsumerSecret());
		assertEquals(45000, setting.getWebViewTimeoutMillis());
		// "1,x,3" gives 1 and 3 and drops x. Two spendEventId elements together give 5 and 6.
		assertEventIds(List.of(1L, 3L), List.of(), List.of(), List.of(5L, 6L), setting);
	}

	@Test
	public void missingOrUnknownValuesGiveTheDefaultsAndSandboxReadsOnlyItsKeys() throws Exception {
		DmmGamesGamesSdkLegacySettings empty = read("");
		assertEquals(DevelopmentMode.SANDBOX, empty.getDevelopmentMode());
		assertEquals(Environment.PRODUCTION, empty.getEnvironment());
		assertEquals(30000, empty.getWebViewTimeoutMillis());
		// 0, -5 and a non-number each fall back to 30000.
		for (String timeout : new String[]{"0", "-5", "abc"}) {
			DmmGamesGamesSdkLegacySettings setting = read("<developmentMode>live</developmentMode><environment>qa</environment>"
					+ "<appId>9</appId><consumerKey>k</consumerKey><consumerKeySandbox>ks</consumerKeySandbox>"
					+ "<webViewTimeoutValue>" + timeout + "</webViewTimeoutValue>");
			assertEquals(DevelopmentMode.SANDBOX, setting.getDevelopmentMode());
			assertEquals(Environment.PRODUCTION, setting.getEnvironment());
			// Unknown "live" means sandbox, which reads only the Sandbox keys. appId and
			// consumerSecret have no Sandbox element here and come back null, while consumerKey is
			// "ks".
			assertNull(setting.getAppId());
			assertEquals("ks", setting.getConsumerKey());
			assertNull(setting.getConsumerSecret());
			assertEquals(timeout, 30000, setting.getWebViewTimeoutMillis());
		}
	}
}
