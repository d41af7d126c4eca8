package com.galratix.games.android.bridge.menu.store.parameter;

import com.galratix.games.android.menu.DmmGamesAndroidMenu;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target of the menu command's param: {"menuKind": a DmmGamesAndroidMenu.Kind name}.
 */
public class DmmGamesAndroidBridgeMenuParameter {
	@SerializedName("menuKind")
	private String menuKind;

	/**
	 * Null when menuKind is missing or unknown.
	 */
	public DmmGamesAndroidMenu.Kind getAndroidMenuKind() {
		return DmmGamesAndroidMenu.Kind.valueFrom(menuKind);
	}
}
