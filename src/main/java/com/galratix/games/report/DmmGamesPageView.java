package com.galratix.games.report;

import com.galratix.games.android.sdk.endpoint.ApiEndpointRegistry;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.http.Method;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * Reports a page view of the game (the user's start of play) to the platform's page view host.
 */
public final class DmmGamesPageView {

	/**
	 * Daemon threads, so that a pending report never keeps the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "DmmGamesPageView");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Sends the page view in the background and returns at once; its answer is not waited for.
	 */
	public static void sendPv(String appId, String userId) {
		new Request(appId, userId).execute(EXECUTOR);
	}

	private static class Request extends DmmGamesHttp.Request<Response> {

		private final String appId;
		private final String userId;

		Request(String appId, String userId) {
			super(Response.class);
			this.appId = appId;
			this.userId = userId;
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
			return HttpUrl.get(ApiEndpointRegistry.PRODUCTION.newInstance().getPageViewUrl() + "/pv").newBuilder()
					.addQueryParameter("appId", appId)
					.addQueryParameter("userId", userId)
					.build().toString();
		}
	}

	/**
	 * Public with a public constructor: Callable creates it by reflection.
	 */
	public static class Response extends DmmGamesHttp.Response {

		@Override
		protected void parse(ResponseBody body) {
		}
	}

	private DmmGamesPageView() {
	}
}
