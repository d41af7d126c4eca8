/*
 * Dispatches a JSON request to the interpreter of the SDK type it names and returns that
 * interpreter's string unchanged. Parsing or dispatch errors become a base result JSON stamped
 * with the SDK version. Bridge exceptions are kept as they are, and anything else is wrapped as
 * fatal.
 */
package com.galratix.games.android.bridge.sdk;

import com.galratix.games.android.bridge.sdk.error.DmmGamesAndroidSdkNotSupportException;
import com.galratix.games.android.bridge.sdk.factory.BuildConfig;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.galratix.games.bridge.error.DmmGamesBridgeException;
import com.galratix.games.bridge.error.DmmGamesBridgeFatalException;
import com.google.gson.Gson;

public class DmmGamesAndroidSdkBridge {
	private static final Gson GSON = new Gson();

	public static String execute(String json) {
		try {
			DmmGamesAndroidSdkBridgeParameter param = DmmGamesAndroidSdkBridgeParameter.valueFrom(json);
			DmmGamesAndroidSdkBridgeSdkType sdkType = param.getSdkType();
			// An unsupported type is reported with the raw feature text taken from the request.
			if (sdkType == null) {
				throw new DmmGamesAndroidSdkNotSupportException("sdkType" + " : " + param.getRawFeature() + " is not supported.");
			}
			return sdkType.getInterpreter().execute(param.getGameEngine(), param.getFunction());
		} catch (DmmGamesBridgeException e) {
			return GSON.toJson(new DmmGamesBridgeResultJson(BuildConfig.SDK_VERSION, e));
		} catch (Throwable t) {
			return GSON.toJson(new DmmGamesBridgeResultJson(BuildConfig.SDK_VERSION, new DmmGamesBridgeFatalException(t)));
		}
	}
}
