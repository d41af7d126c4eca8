package com.galratix.games.api.opensocial;

import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.galratix.games.http.DmmGamesHttp;

import java.util.Map;

/**
 * Base of the OpenSocial API requests: under the social API endpoint, signed with the default
 * consumer, which holds the signed-in user's token once UserCheck has answered.
 */
public class DmmGamesOpenSocialApi {

	private static volatile DmmOpenSocialApiOAuthConsumer defaultConsumer;
	private static volatile String endpoint;

	/**
	 * @return the consumer requests are signed with, or null before the SDK has set it
	 */
	public static DmmOpenSocialApiOAuthConsumer getDefaultConsumer() {
		return defaultConsumer;
	}

	public static void setDefaultConsumer(DmmOpenSocialApiOAuthConsumer consumer) {
		defaultConsumer = consumer;
	}

	public static void setEndpoint(String socialApiEndpoint) {
		endpoint = socialApiEndpoint;
	}

	public static abstract class Request<T extends DmmGamesHttp.Response> extends DmmGamesHttp.Request<T> {

		private final DmmOpenSocialApiOAuthConsumer consumer = defaultConsumer;
		private final String url;

		protected Request(Class<T> clazz, String path) {
			super(clazz);
			this.url = endpoint + path;
		}

		@Override
		protected DmmGamesHttp.Callable<T> createCallable() {
			return consumer.newCallable(this);
		}

		@Override
		protected Map<String, String> getRequestHeaders() {
			return null;
		}

		@Override
		protected String getUrl() {
			return url;
		}
	}

	private DmmGamesOpenSocialApi() {
	}
}
