package com.galratix.games.sdk.setting;

public enum Environment {
	PRODUCTION,
	STAGING,
	DEVELOPMENT;

	/**
	 * Matches the name ignoring case; null or unknown text gives PRODUCTION.
	 */
	public static Environment valueFrom(String value) {
		for (Environment environment : values()) {
			if (environment.name().equalsIgnoreCase(value)) {
				return environment;
			}
		}
		return PRODUCTION;
	}
}
