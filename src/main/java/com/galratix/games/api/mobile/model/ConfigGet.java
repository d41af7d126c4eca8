/*
 * Gson model of the mobile config answer: the inherited code and error fields plus one result
 * entry that names the site kind, the social API base URL, two sets of page links (titles and
 * webView) and the portal pages. The nested classes only hold fields and expose them through
 * getters. Nothing here checks values or fills defaults, so any key missing from the JSON leaves
 * its getter returning null.
 */
package com.galratix.games.api.mobile.model;

import com.google.gson.annotations.SerializedName;

public class ConfigGet extends MobileApiModel {

	/**
	 * Gson maps "general" and "adult" to these constants; any other text, or no site key, leaves
	 * the site field null.
	 */
	public enum Site {
		@SerializedName("general")
		GENERAL,
		@SerializedName("adult")
		ADULT
	}

	/**
	 * One URL or title for each of the platform's web pages.
	 */
	public static class Pages {
		@SerializedName("point")
		private String point;
		@SerializedName("setting")
		private String setting;
		@SerializedName("inquiry")
		private String inquiry;
		@SerializedName("profile")
		private String profile;

		public String getInquiry() {
			return inquiry;
		}

		public String getPoint() {
			return point;
		}

		public String getProfile() {
			return profile;
		}

		public String getSetting() {
			return setting;
		}
	}

	/**
	 * Pages of the portal, opened in the browser.
	 */
	public static class PortalApp {
		@SerializedName("community")
		private String community;
		@SerializedName("rule")
		private String rule;

		public String getCommunity() {
			return community;
		}

		public String getRule() {
			return rule;
		}
	}

	/**
	 * titles and webView share the Pages shape, so each carries its own copy of the same four keys
	 * and either may be null on its own.
	 */
	public static class Entry {
		@SerializedName("site")
		private Site site;
		@SerializedName("titles")
		private Pages titles;
		@SerializedName("webView")
		private Pages webView;
		@SerializedName("portalApp")
		private PortalApp portalApp;
		@SerializedName("socialApi")
		private String socialApi;

		public PortalApp getPortalApp() {
			return portalApp;
		}

		public Site getSite() {
			return site;
		}

		/**
		 * @return the base URL of the social API (OpenSocial)
		 */
		public String getSocialApi() {
			return socialApi;
		}

		public Pages getTitles() {
			return titles;
		}

		public Pages getWebView() {
			return webView;
		}
	}

	@SerializedName("result")
	private Entry result;

	public Entry getResult() {
		return result;
	}
}
