package com.galratix.games.android.bridge.helper.factory;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;

public class DmmGamesAndroidBridgeHelperFactory {

	/**
	 * A new helper of the parameter's engine kind, holding its callback target.
	 *
	 * @see DmmGamesAndroidBridgeGameEngineKind#valueFrom(String)
	 */
	public static DmmGamesAndroidBridgeHelper getHelper(DmmGamesAndroidBridgeGameEngineParameter parameter) {
		DmmGamesAndroidBridgeHelper helper = parameter.getGameEngineKind().newHelper();
		helper.setCallbackTarget(parameter.getCallbackTarget());
		return helper;
	}
}
