/*
 * Result body for the menu bridge: the base result stamped with the helper factory's SDK version,
 * plus a success flag that Gson writes under the key isSuccess.
 */
package com.galratix.games.android.bridge.menu.store;

import com.galratix.games.android.bridge.helper.factory.BuildConfig;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesAndroidMenuBridgeResultJson extends DmmGamesBridgeResultJson {
	@SerializedName("isSuccess")
	private boolean success;

	public DmmGamesAndroidMenuBridgeResultJson(boolean success) {
		// The Throwable constructor leaves isSuccess false.
		super(BuildConfig.SDK_VERSION);
		this.success = success;
	}

	public DmmGamesAndroidMenuBridgeResultJson(Throwable t) {
		super(BuildConfig.SDK_VERSION, t);
	}
}
