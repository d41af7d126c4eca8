/*
 * Builds and runs HTTP calls on OkHttp through an executor, turning each exchange into a typed
 * result object. A Request subclass supplies the URL, method, headers and body. execute hands a
 * Callable to the executor. On a worker thread the Callable builds the OkHttp request, creates a
 * fresh instance of the response class, sends the call synchronously and lets that object record
 * status, headers and parsed content. Failures while sending land in the network error, and
 * failures while reading or parsing land in the general error, rather than being thrown.
 */
package com.galratix.games.http;

import com.galratix.games.log.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class DmmGamesHttp {

	public static abstract class Request<T extends Response> {

		/**
		 * Each Request instance creates its own client instead of sharing one across requests.
		 */
		private final OkHttpClient httpClient = new OkHttpClient();

		/**
		 * Callable instantiates this response type by reflection, so it needs an accessible
		 * no-argument constructor.
		 */
		private final Class<T> clazz;

		public Request(Class<T> clazz) {
			this.clazz = clazz;
		}

		/**
		 * A null map sends no extra headers. Each entry goes through addHeader, which appends to
		 * any existing value of the same name rather than replacing it.
		 */
		private void addHeader(okhttp3.Request.Builder builder) {
			Map<String, String> headerMap = this.getRequestHeaders();
			if (headerMap == null) {
				return;
			}

			Log.debug().println("##### REQUEST HEADERS #####");
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				Log.debug().println("KEY : " + entry.getKey() + ", VALUE : " + entry.getValue());
				builder.addHeader(entry.getKey(), entry.getValue());
			}
			Log.debug().println("###########################");
		}

		/**
		 * Returns null when the subclass has no body, leaving setMethod to decide whether that is
		 * allowed. Otherwise the whole byte array is wrapped with the subclass's content type.
		 */
		private RequestBody createRequestBody() {
			byte[] body = this.getBody();
			if (body == null) {
				return null;
			}

			String contentType = this.getContentType();
			Log.debug().println("Content-Type : " + contentType);
			return RequestBody.create(body, MediaType.parse(contentType), 0, body.length);
		}

		private void setMethod(okhttp3.Request.Builder builder) {
			Method method = this.getHttpMethod();
			RequestBody body = null;
			// getBody is only called when the method can carry a body, so it is skipped for
			// methods that take none.
			if (method.hasRequestBody()) {
				body = createRequestBody();
			}

			Log.debug().println("Method : " + method.name());
			// Fails before any network work when the method demands a body and getBody returned
			// null.
			if (method.isRequestBodyRequired() && body == null) {
				throw new IllegalStateException("Method : [" + method.name() + "] requires a request body.");
			}
			switch (method) {
				case GET:
					builder.get();
					break;
				case POST:
					// A POST or PUT without a body leaves the builder's method as it was.
					if (body != null) {
						builder.post(body);
					}
					break;
				case PUT:
					if (body != null) {
						builder.put(body);
					}
					break;
				case DELETE:
					// DELETE is the only case that is sent either with or without a body.
					if (body == null) {
						builder.delete();
					} else {
						builder.delete(body);
					}
					break;
				default:
					break;
			}
		}

		protected Callable<T> createCallable() {
			return new Callable<>(this);
		}

		/**
		 * Runs on the worker thread from Callable.call. The URL is set first, then the headers,
		 * then the method and body.
		 */
		okhttp3.Request createRequest() {
			okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

			String url = this.getUrl();
			Log.debug().println("URL : " + url);
			builder.url(url);

			this.addHeader(builder);
			this.setMethod(builder);

			return builder.build();
		}

		/**
		 * The Future completes with a response object even when sending fails. Only failures while
		 * building the request or creating the response object surface as an exception from get.
		 */
		public Future<T> execute(ExecutorService executorService) {
			return executorService.submit(this.createCallable());
		}

		protected abstract byte[] getBody();

		protected String getContentType() {
			return "application/json; charset=utf-8";
		}

		protected abstract Method getHttpMethod();

		protected abstract Map<String, String> getRequestHeaders();

		protected abstract String getUrl();

	}

	public static abstract class Response {

		/**
		 * Set when the response is null or anything throws while reading status, headers or body
		 * in parseResponse.
		 */
		private Throwable error;
		private int httpStatus;
		/**
		 * Set by Callable when sending the call throws.
		 */
		private Throwable networkError;
		private Map<String, List<String>> responseHeaders;

		public Throwable getError() {
			return error;
		}

		public int getHttpStatus() {
			return httpStatus;
		}

		public Throwable getNetworkError() {
			return networkError;
		}

		public Map<String, List<String>> getResponseHeaders() {
			// Returns a copy, so callers cannot change the stored map.
			return new HashMap<>(this.responseHeaders);
		}

		protected abstract void parse(ResponseBody body) throws Throwable;

		/**
		 * Status and headers are stored before parse runs, so a subclass can read them inside
		 * parse. Body and response are then closed in every case, with close failures ignored.
		 */
		void parseResponse(okhttp3.Response response) {
			if (response == null) {
				setThrowable(new NullPointerException("Response object is null."));
				return;
			}

			ResponseBody body = response.body();
			try {
				this.httpStatus = response.code();
				Log.debug().println("HTTP Status : " + this.httpStatus);

				this.responseHeaders = response.headers().toMultimap();
				this.parse(body);
			} catch (Throwable th) {
				this.setThrowable(th);
			} finally {
				try {
					if (body != null) {
						body.close();
					}
				} catch (Throwable ignore) {
				}

				try {
					response.close();
				} catch (Throwable ignore) {
				}
			}
		}

		public Response setNetworkError(Throwable e) {
			this.networkError = e;
			return this;
		}

		protected void setThrowable(Throwable error) {
			this.error = error;
		}

	}

	public static class Callable<T extends Response> implements java.util.concurrent.Callable<T> {

		private final Request<T> request;

		public Callable(Request<T> request) {
			this.request = request;
		}

		@Override
		public T call() throws Exception {
			// preProcess gets the built request before sending, so a subclass can adjust or
			// replace it.
			okhttp3.Request httpRequest = preProcess(this.request.createRequest());
			// This is created outside the try, so a response class without a usable no-argument
			// constructor makes call throw instead of returning a response.
			T response = this.request.clazz.newInstance();
			try {
				// The synchronous execute blocks this worker thread until a response arrives or
				// the call fails.
				okhttp3.Response httpResponse = this.request.httpClient.newCall(httpRequest).execute();
				response.parseResponse(httpResponse);
			} catch (Throwable e) {
				response.setNetworkError(e);
			}
			return response;
		}

		protected okhttp3.Request preProcess(okhttp3.Request request) {
			return request;
		}
	}

	/**
	 * The class only groups the nested types and is never instantiated.
	 */
	private DmmGamesHttp() {
	}
}
