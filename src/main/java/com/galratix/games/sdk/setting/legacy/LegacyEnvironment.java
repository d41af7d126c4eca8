package com.galratix.games.sdk.setting.legacy;

import com.galratix.games.sdk.setting.Environment;

/**
 * The text of the legacy XML's environment element.
 */
public enum LegacyEnvironment {
	PRODUCTION(Environment.PRODUCTION),
	STAGING(Environment.STAGING),
	DEVELOPMENT(Environment.DEVELOPMENT);

	public static final LegacyEnvironment DEFAULT_VALUE = PRODUCTION;

	private final Environment environment;

	LegacyEnvironment(Environment environment) {
		this.environment = environment;
	}

	/**
	 * Matches the trimmed text ignoring case; null or unknown text gives DEFAULT_VALUE.
	 */
	public static LegacyEnvironment valueFrom(String value) {
		if (value == null) {
			return DEFAULT_VALUE;
		}
		for (LegacyEnvironment environment : values()) {
			if (environment.name().equalsIgnoreCase(value.trim())) {
				return environment;
			}
		}
		return DEFAULT_VALUE;
	}

	public Environment getEnvironment() {
		return environment;
	}
}
