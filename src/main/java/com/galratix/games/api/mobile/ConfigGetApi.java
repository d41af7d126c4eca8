package com.galratix.games.api.mobile;

import com.galratix.games.api.mobile.model.ConfigGet;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.galratix.games.http.DmmGamesJsonResponse;

/**
 * ConfigGet: the game's site, its web pages and titles, and the social API, for the consumer.
 */
public class ConfigGetApi {

	public static class Request extends MobileApi.Request<Response> {

		public Request(DmmOpenSocialApiOAuthConsumer consumer) {
			super(Response.class, consumer, "/mobile/config/get");
		}
	}

	public static class Response extends DmmGamesJsonResponse<ConfigGet> {

		public Response() {
			super(ConfigGet.class);
		}
	}

	private ConfigGetApi() {
	}
}
