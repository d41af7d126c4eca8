/*
 * Checks the bridge JSON in two stages, first the outer api and param, then the api's own fields,
 * and turns each failed check into a bridge exception. execute catches every exception in one
 * place and writes it as result JSON with an error, so callers get a string even on failure. A
 * valid call becomes a payment or makeRequest request that runs on the shared executor and is
 * waited for. Its status and model then become the result JSON. For both apis, the OpenSocial
 * default consumer must be set first.
 */
package com.galratix.games.bridge.opensocial;

import com.galratix.games.api.opensocial.DmmGamesMakeRequestApi;
import com.galratix.games.api.opensocial.DmmGamesOpenSocialApi;
import com.galratix.games.api.opensocial.DmmGamesPaymentApi;
import com.galratix.games.bridge.error.DmmGamesBridgeException;
import com.galratix.games.bridge.error.DmmGamesBridgeFatalException;
import com.galratix.games.bridge.error.DmmGamesBridgeJsonFormatException;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.http.DmmGamesJsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the OpenSocial API call that the bridge params name and answers its result as JSON:
 * <pre>
 * {"api":"payment","param":{"items":[{"itemId":"...","name":"...","unitPrice":100,"quantity":1}]}}
 * {"api":"makeRequest","param":{"url":"...","method":"GET|POST","body":"..."}}
 * </pre>
 * The call blocks the calling thread until the platform has answered. Never returns null.
 */
public class DmmGamesOpenSocialApiBridge {

	private static final Gson GSON = new Gson();

	/**
	 * Daemon threads, so that the HTTP calls never keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		// A cached pool reuses idle threads and starts new ones as needed, so concurrent bridge
		// calls do not wait for each other.
		Thread thread = new Thread(r, "DmmGamesOpenSocialApiBridge");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * param stays a raw JsonObject so that it can be read a second time into the api's own
	 * parameter class.
	 */
	private static class Parameter {
		@SerializedName("api")
		private String api;
		@SerializedName("param")
		private JsonObject param;
	}

	private static class PaymentParameter {
		@SerializedName("items")
		private List<DmmGamesPaymentApi.Item> items;
	}

	private static class MakeRequestParameter {
		@SerializedName("url")
		private String url;
		@SerializedName("method")
		private String method;
		@SerializedName("body")
		private String body;
	}

	public static String execute(JsonObject params) {
		try {
			Parameter parameter;
			try {
				parameter = GSON.fromJson(params, Parameter.class);
			} catch (Throwable t) {
				throw new DmmGamesBridgeJsonFormatException("Illegal Format(Parameter json)", t);
			}
			// Gson answers null for a null params element, so a missing params object ends up
			// here.
			if (parameter == null) {
				throw new DmmGamesBridgeJsonFormatException("params must not be empty.");
			}
			// The api is checked before param, so {"api":"x"} reports the unknown api, not the
			// missing param. A missing api is reported as "null" is not implemented.
			if (!"payment".equals(parameter.api) && !"makeRequest".equals(parameter.api)) {
				throw new DmmGamesBridgeParameterException("api: \"" + parameter.api + "\" is not implemented.");
			}
			if (parameter.param == null) {
				throw new DmmGamesBridgeParameterException("param must not be empty.");
			}
			// The SDK sets the consumer once UserCheck has answered.
			if (DmmGamesOpenSocialApi.getDefaultConsumer() == null) {
				throw new DmmGamesBridgeException("Init Sdk first.");
			}
			// Only "payment" and "makeRequest" get this far, so anything that is not payment is
			// makeRequest.
			if ("payment".equals(parameter.api)) {
				return payment(parameter.param);
			}
			return makeRequest(parameter.param);
		} catch (DmmGamesBridgeException e) {
			// A bridge exception keeps its own type and message in the error JSON.
			return GSON.toJson(new DmmGamesOpenSocialApiBridgeResultJson(e));
		} catch (Throwable t) {
			// Any other failure, such as an interrupted wait, is wrapped as fatal and answered as
			// error JSON instead of being thrown to the caller.
			return GSON.toJson(new DmmGamesOpenSocialApiBridgeResultJson(new DmmGamesBridgeFatalException(t)));
		}
	}

	private static String payment(JsonObject param) throws Exception {
		PaymentParameter payment;
		try {
			payment = GSON.fromJson(param, PaymentParameter.class);
		} catch (Throwable t) {
			throw new DmmGamesBridgeParameterException("Illegal payment parameters");
		}
		// Gson leaves items null when the key is missing, so both a missing list and [] are
		// rejected.
		if (payment.items == null || payment.items.isEmpty()) {
			throw new DmmGamesBridgeParameterException("items must not be empty.");
		}
		return call("payment", new DmmGamesPaymentApi.Request(payment.items));
	}

	private static String makeRequest(JsonObject param) throws Exception {
		MakeRequestParameter request;
		try {
			request = GSON.fromJson(param, MakeRequestParameter.class);
		} catch (Throwable t) {
			throw new DmmGamesBridgeParameterException("Illegal makeRequest parameters");
		}
		if (request.url == null || request.url.isEmpty()) {
			throw new DmmGamesBridgeParameterException("url must not be empty.");
		}
		// A missing method means GET, and case is folded, so "post" becomes "POST" while "put" is
		// rejected.
		String method = (request.method == null) ? "GET" : request.method.toUpperCase();
		if (!method.equals("GET") && !method.equals("POST")) {
			throw new DmmGamesBridgeParameterException("method must be GET or POST.");
		}
		// The body is passed on as given, even with GET.
		return call("makeRequest", new DmmGamesMakeRequestApi.Request(request.url, method, request.body));
	}

	private static String call(String api, DmmGamesHttp.Request<? extends DmmGamesJsonResponse<?>> request) throws Exception {
		// Blocks here until the request has run on EXECUTOR and its response is returned.
		DmmGamesJsonResponse<?> response = request.execute(EXECUTOR).get();
		// A network failure is checked before a failure inside the response, such as a body Gson
		// can't read. Both are answered as fatal errors.
		if (response.getNetworkError() != null) {
			throw new DmmGamesBridgeFatalException(response.getNetworkError());
		}
		if (response.getError() != null) {
			throw new DmmGamesBridgeFatalException(response.getError());
		}
		// Only a 2xx status carries the model: 201 / 100 is 2, but 404 / 100 is 4 and gives a null
		// result. Gson leaves a null result out of the JSON, while httpStatus is still written.
		JsonElement result = (response.getHttpStatus() / 100 == 2) ? GSON.toJsonTree(response.get()) : null;
		return GSON.toJson(new DmmGamesOpenSocialApiBridgeResultJson(api, response.getHttpStatus(), result));
	}
}
