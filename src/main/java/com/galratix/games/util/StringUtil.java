package com.galratix.games.util;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * Splits the value at each delimiter and trims each piece; a null value gives an empty array.
	 */
	public static String[] toArrays(String value, String delimiter) {
		if (value == null) {
			return new String[0];
		}
		String[] values = value.split(java.util.regex.Pattern.quote(delimiter));
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i].trim();
		}
		return values;
	}
}
