package com.galratix.games.http;

/**
 * HTTP methods a {@link DmmGamesHttp.Request} can use, with whether each one carries a body and
 * whether it must.
 */
public enum Method {
	GET(false, false),
	POST(true, true),
	PUT(true, true),
	DELETE(true, false);

	private final boolean requestBody;
	private final boolean requestBodyRequired;

	Method(boolean requestBody, boolean requestBodyRequired) {
		this.requestBody = requestBody;
		this.requestBodyRequired = requestBodyRequired;
	}

	public boolean hasRequestBody() {
		return requestBody;
	}

	public boolean isRequestBodyRequired() {
		return requestBodyRequired;
	}
}
