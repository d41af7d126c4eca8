package com.galratix.games.sdk.setting;

public enum DevelopmentMode {
	SANDBOX,
	SERVICE;

	/**
	 * Matches the name ignoring case; null or unknown text gives SANDBOX, as the legacy setting does.
	 */
	public static DevelopmentMode valueFrom(String value) {
		for (DevelopmentMode mode : values()) {
			if (mode.name().equalsIgnoreCase(value)) {
				return mode;
			}
		}
		return SANDBOX;
	}
}
