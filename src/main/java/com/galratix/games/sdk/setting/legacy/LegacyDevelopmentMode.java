package com.galratix.games.sdk.setting.legacy;

import com.galratix.games.sdk.setting.DevelopmentMode;

/**
 * The text of the legacy XML's developmentMode element.
 */
public enum LegacyDevelopmentMode {
	SANDBOX(DevelopmentMode.SANDBOX),
	SERVICE(DevelopmentMode.SERVICE);

	public static final LegacyDevelopmentMode DEFAULT_VALUE = SANDBOX;

	private final DevelopmentMode developmentMode;

	LegacyDevelopmentMode(DevelopmentMode developmentMode) {
		this.developmentMode = developmentMode;
	}

	/**
	 * Matches the trimmed text ignoring case; null or unknown text gives DEFAULT_VALUE.
	 */
	public static LegacyDevelopmentMode fromValue(String value) {
		if (value == null) {
			return DEFAULT_VALUE;
		}
		for (LegacyDevelopmentMode mode : values()) {
			if (mode.name().equalsIgnoreCase(value.trim())) {
				return mode;
			}
		}
		return DEFAULT_VALUE;
	}

	public DevelopmentMode getDevelopmentMode() {
		return developmentMode;
	}
}
