/*
 * Builds the sandbox login as one POST of a small JSON body to the sandbox login host, and reads
 * the answer with Gson into an eventResult flag and an entity. The body is rebuilt on each getBody
 * call. The URL is resolved again on each getUrl call. The response adds no checks of its own
 * beyond those of DmmGamesJsonResponse.
 */
package com.galratix.games.auth.sandbox;

import com.galratix.games.android.sdk.endpoint.ApiEndpointRegistry;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.http.DmmGamesJsonResponse;
import com.galratix.games.http.Method;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The sandbox login: a sandbox user's login id and password in, that user's unique and secure ids
 * out. A wrong id or password is answered with eventResult false.
 */
public class SandboxLoginApi {

	public static class Request extends DmmGamesHttp.Request<Response> {

		private final String loginId;
		private final String password;

		public Request(String loginId, String password) {
			super(Response.class);
			this.loginId = loginId;
			this.password = password;
		}

		/**
		 * A JsonObject escapes the id and password as JSON strings, so quotes or backslashes in a
		 * password can't break the body.
		 */
		@Override
		protected byte[] getBody() {
			JsonObject body = new JsonObject();
			body.addProperty("loginId", loginId);
			body.addProperty("password", password);
			return body.toString().getBytes(StandardCharsets.UTF_8);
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
			// The host comes from a new SANDBOX registry instance on each call, and the fixed path
			// is appended to it.
			return ApiEndpointRegistry.SANDBOX.newInstance().getSandboxLoginUrl() + "/sandbox/login";
		}
	}

	public static class Response extends DmmGamesJsonResponse<Response.Model> {

		public Response() {
			super(Model.class);
		}

		public static class Model {

			public static class Entity {
				@SerializedName("uniqueId")
				private String uniqueId;
				@SerializedName("secureId")
				private String secureId;

				public String getSecureId() {
					return secureId;
				}

				public String getUniqueId() {
					return uniqueId;
				}
			}

			/**
			 * A primitive boolean, so an answer without this key reads as false, the same as a
			 * failed login.
			 */
			@SerializedName("eventResult")
			private boolean eventResult;

			@SerializedName("entity")
			private Entity entity;

			/**
			 * @return the signed-in user, or null when the login failed
			 */
			public Entity getEntity() {
				return entity;
			}

			public boolean isEventResult() {
				return eventResult;
			}
		}
	}

	private SandboxLoginApi() {
	}
}
