package com.galratix.games.api.mobile;

import com.galratix.games.android.sdk.endpoint.ApiEndpoint;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.http.Method;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Base of the mobile API: GET requests under the endpoint's mobile API URL, signed with the
 * consumer each request is given, answering a JSON model.
 */
public class MobileApi {

	private static volatile ApiEndpoint endpoint;

	/**
	 * Process-wide: every mobile API request made afterwards goes to this endpoint.
	 */
	public static void setEndpoint(ApiEndpoint endpoint) {
		MobileApi.endpoint = endpoint;
	}

	public static abstract class Request<T extends DmmGamesHttp.Response> extends DmmGamesHttp.Request<T> {

		private final DmmOpenSocialApiOAuthConsumer consumer;
		private final String path;

		protected Request(Class<T> clazz, DmmOpenSocialApiOAuthConsumer consumer, String path) {
			super(clazz);
			this.consumer = consumer;
			this.path = path;
		}

		/**
		 * Override point for the query parameters of the request.
		 */
		protected void addQueryParameters(HttpUrl.Builder url) {
		}

		@Override
		protected DmmGamesHttp.Callable<T> createCallable() {
			return consumer.newCallable(this);
		}

		@Override
		protected byte[] getBody() {
			return null;
		}

		@Override
		protected Method getHttpMethod() {
			return Method.GET;
		}

		@Override
		protected Map<String, String> getRequestHeaders() {
			return null;
		}

		@Override
		protected String getUrl() {
			HttpUrl.Builder url = HttpUrl.get(endpoint.getMobileApiUrl() + path).newBuilder();
			addQueryParameters(url);
			return url.build().toString();
		}
	}

	private MobileApi() {
	}
}
