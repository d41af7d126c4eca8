package com.galratix.games.http;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

/**
 * A response whose body is one JSON object, read with Gson into the model class. An empty body
 * leaves the model null; a body Gson can't read is stored as the response's error.
 */
public abstract class DmmGamesJsonResponse<M> extends DmmGamesHttp.Response {

	private static final Gson GSON = new Gson();

	private final Class<M> modelClass;
	private M model;

	protected DmmGamesJsonResponse(Class<M> modelClass) {
		this.modelClass = modelClass;
	}

	/**
	 * @return the answered model, or null when there was no body
	 */
	public M get() {
		return model;
	}

	@Override
	protected void parse(ResponseBody body) throws Throwable {
		String json = (body == null) ? "" : body.string();
		model = json.isEmpty() ? null : GSON.fromJson(json, modelClass);
	}
}
