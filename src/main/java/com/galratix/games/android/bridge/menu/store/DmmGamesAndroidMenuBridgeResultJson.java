package com.galratix.games.android.bridge.menu.store;

import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.google.gson.annotations.SerializedName;

public class DmmGamesAndroidMenuBridgeResultJson extends DmmGamesBridgeResultJson {
	@SerializedName("isSuccess")
	private boolean success;

	public DmmGamesAndroidMenuBridgeResultJson(boolean success) {
		// This version string matches SDK_VERSION in the build configs. The Throwable constructor
		// leaves isSuccess false.
		super("1.0.3");
		this.success = success;
	}

	public DmmGamesAndroidMenuBridgeResultJson(Throwable t) {
		super("1.0.3", t);
	}
}
