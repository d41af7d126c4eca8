/*
 * Gson model of the UserCheck answer: the inherited code and error fields plus a result entry with
 * the user id, security token and OAuth token pair. Each field stays null for a key the JSON
 * lacks.
 */
package com.galratix.games.api.mobile.model;

import com.google.gson.annotations.SerializedName;

public class UserCheck extends MobileApiModel {

	public static class Entry {
		@SerializedName("userId")
		private String userId;
		@SerializedName("securityToken")
		private String securityToken;
		@SerializedName("oauthToken")
		private String oauthToken;
		@SerializedName("oauthTokenSecret")
		private String oauthTokenSecret;

		public String getOAuthToken() {
			return oauthToken;
		}

		public String getOAuthTokenSecret() {
			return oauthTokenSecret;
		}

		/**
		 * @return the token that makeRequest calls carry
		 */
		public String getSecurityToken() {
			return securityToken;
		}

		public String getUserId() {
			return userId;
		}
	}

	/**
	 * Null whenever the answer carries no result key.
	 */
	@SerializedName("result")
	private Entry result;

	public Entry getResult() {
		return result;
	}
}
