package com.galratix.games.api.opensocial;

import com.galratix.games.http.DmmGamesJsonResponse;
import com.galratix.games.http.Method;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Payment creation: the items the user is to buy in, a new unpaid payment and the URL of its
 * transaction page out. {@link DmmGamesPaymentApi.Response.Model} is also what openPayment takes.
 */
public class DmmGamesPaymentApi {

	private static final Gson GSON = new Gson();

	public static class Item {
		@SerializedName("itemId")
		private String itemId;
		@SerializedName("name")
		private String name;
		@SerializedName("unitPrice")
		private int unitPrice;
		@SerializedName("quantity")
		private int quantity;
	}

	public static class Request extends DmmGamesOpenSocialApi.Request<Response> {

		private final List<Item> items;

		public Request(List<Item> items) {
			super(Response.class, "/payment/@me/@self/@app");
			this.items = items;
		}

		@Override
		protected byte[] getBody() {
			JsonObject body = new JsonObject();
			body.add("items", GSON.toJsonTree(items));
			return body.toString().getBytes(StandardCharsets.UTF_8);
		}

		@Override
		protected Method getHttpMethod() {
			return Method.POST;
		}
	}

	public static class Response extends DmmGamesJsonResponse<Response.Model> {

		public Response() {
			super(Model.class);
		}

		public static class Model {
			@SerializedName("paymentId")
			private String paymentId;
			@SerializedName("status")
			private String status;
			@SerializedName("amount")
			private int amount;
			@SerializedName("transactionUrl")
			private String transactionUrl;

			public int getAmount() {
				return amount;
			}

			public String getStatus() {
				return status;
			}

			/**
			 * @return the page on which the user pays
			 */
			public String getTransactionUrl() {
				return transactionUrl;
			}
		}
	}

	private DmmGamesPaymentApi() {
	}
}
