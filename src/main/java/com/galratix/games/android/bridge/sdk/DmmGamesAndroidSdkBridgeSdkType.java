/*
 * Maps the bridge JSON's feature text to the interpreter that runs its function. valueFrom checks
 * the constants in declaration order and compares ignoring case, so "STORESDK" and "storesdk" both
 * give STORE_SDK.
 */
package com.galratix.games.android.bridge.sdk;

import com.galratix.games.android.bridge.sdk.store.interpreter.DmmGamesStoreSdkBridgeInterpreter;
import com.galratix.games.android.bridge.sdk.store.interpreter.DmmGamesStoreSdkBridgeOpenSocialApiInterpreter;
import com.galratix.games.android.bridge.sdk.store.interpreter.DmmGamesStoreSdkBridgeSdkInterpreter;

/**
 * The bridge JSON's feature values and the interpreter of each.
 */
public enum DmmGamesAndroidSdkBridgeSdkType {
	/**
	 * Each interpreter is created once, when the enum loads, and one instance serves every call of
	 * that feature.
	 */
	STORE_SDK("storeSdk", new DmmGamesStoreSdkBridgeSdkInterpreter()),
	OPEN_SOCIAL_API("openSocialApi", new DmmGamesStoreSdkBridgeOpenSocialApiInterpreter());

	private final String feature;
	private final DmmGamesStoreSdkBridgeInterpreter interpreter;

	DmmGamesAndroidSdkBridgeSdkType(String feature, DmmGamesStoreSdkBridgeInterpreter interpreter) {
		this.feature = feature;
		this.interpreter = interpreter;
	}

	/**
	 * Matches the feature ignoring case; null or unknown text gives null.
	 */
	public static DmmGamesAndroidSdkBridgeSdkType valueFrom(String feature) {
		for (DmmGamesAndroidSdkBridgeSdkType type : values()) {
			// equalsIgnoreCase(null) is false, so a null feature matches nothing and falls through
			// to null.
			if (type.feature.equalsIgnoreCase(feature)) {
				return type;
			}
		}
		return null;
	}

	public DmmGamesStoreSdkBridgeInterpreter getInterpreter() {
		return interpreter;
	}
}
