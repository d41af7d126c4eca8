package com.galratix.games.api.mobile;

import com.galratix.games.api.mobile.model.UserCheck;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.galratix.games.http.DmmGamesJsonResponse;

import okhttp3.HttpUrl;

/**
 * UserCheck: the signed-in user's ids and OAuth token, or error number 2000 while the user's
 * profile is not registered.
 */
public class UserCheckApi {

	public static class Request extends MobileApi.Request<Response> {

		private final String uniqueId;

		public Request(DmmOpenSocialApiOAuthConsumer consumer, String uniqueId) {
			super(Response.class, consumer, "/mobile/user/check");
			this.uniqueId = uniqueId;
		}

		@Override
		protected void addQueryParameters(HttpUrl.Builder url) {
			url.addQueryParameter("uniqueId", uniqueId);
		}
	}

	public static class Response extends DmmGamesJsonResponse<UserCheck> {

		public Response() {
			super(UserCheck.class);
		}
	}

	private UserCheckApi() {
	}
}
