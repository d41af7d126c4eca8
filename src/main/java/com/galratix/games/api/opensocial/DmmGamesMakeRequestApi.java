package com.galratix.games.api.opensocial;

import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.http.DmmGamesJsonResponse;
import com.galratix.games.http.Method;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * makeRequest: a request to the game's own server, relayed by the platform, which knows the user
 * by the unique id and security token it carries. Answers the game server's status and body.
 */
public class DmmGamesMakeRequestApi {

	private static volatile String uniqueId;
	private static volatile String securityToken;
	private static volatile String endpoint;

	public static void setEndpoint(String makeRequestEndpoint) {
		endpoint = makeRequestEndpoint;
	}

	public static void setSecurityToken(String token) {
		securityToken = token;
	}

	public static void setUniqueId(String id) {
		uniqueId = id;
	}

	public static class Request extends DmmGamesHttp.Request<Response> {

		private final String url;
		private final String method;
		private final String body;

		/**
		 * @param url    the game server's URL
		 * @param method GET or POST
		 * @param body   the body relayed with a POST, or null
		 */
		public Request(String url, String method, String body) {
			super(Response.class);
			this.url = url;
			this.method = method;
			this.body = body;
		}

		@Override
		protected byte[] getBody() {
			JsonObject json = new JsonObject();
			json.addProperty("url", url);
			json.addProperty("method", method);
			json.addProperty("body", body);
			json.addProperty("uniqueId", uniqueId);
			json.addProperty("securityToken", securityToken);
			return json.toString().getBytes(StandardCharsets.UTF_8);
		}

		@Override
		protected Method getHttpMethod() {
			return Method.POST;
		}

		@Override
		protected Map<String, String> getRequestHeaders() {
			return null;
		}

		@Override
		protected String getUrl() {
			return endpoint;
		}
	}

	public static class Response extends DmmGamesJsonResponse<Response.Model> {

		public Response() {
			super(Model.class);
		}

		public static class Model {
			@SerializedName("status")
			private int status;
			@SerializedName("body")
			private String body;

			public String getBody() {
				return body;
			}

			/**
			 * @return the HTTP status the game server answered
			 */
			public int getStatus() {
				return status;
			}
		}
	}

	private DmmGamesMakeRequestApi() {
	}
}
